/*
 * Unit tests for small helpers under Robolectric: PostJsonUtils request bodies, FastJsonTools
 * parsing, SharedPreferencesUtil round trips, TextNullUtils, Md5Util and BtnUtils click
 * throttling. Each test reads its results back through the public API and covers an edge case:
 * null or empty params, malformed JSON, unset preferences, a null text, a missing file, or clicks
 * close together.
 */
package com.cysanix.oxylos;

import android.content.Context;
import android.widget.TextView;

import com.cysanix.baselibrary.update.utils.Md5Util;
import com.cysanix.baselibrary.utils.BtnUtils;
import com.cysanix.oxylos.model.FriendListBean;
import com.cysanix.oxylos.utils.FastJsonTools;
import com.cysanix.oxylos.utils.PostJsonUtils;
import com.cysanix.oxylos.utils.SharedPreferencesUtil;
import com.cysanix.oxylos.utils.TextNullUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void postJsonBuildsModuleActionAndParamsInPairs() throws Exception {
        // With only module and action given, the body has no "params" key at all.
        JSONObject plain = new JSONObject(PostJsonUtils.jsonString("user", "detail"));
        assertEquals("user", plain.getString("module"));
        assertEquals("detail", plain.getString("action"));
        assertFalse(plain.has("params"));
        // Trailing arguments are read as key and value pairs, so "username" maps to "a,b" and
        // "page" to "2"; the comma stays inside the value.
        JSONObject params = new JSONObject(PostJsonUtils.jsonString("user", "friend", "username", "a,b", "page", "2"))
                .getJSONObject("params");
        assertEquals("a,b", params.getString("username"));
        assertEquals("2", params.getString("page"));
        assertEquals(2, params.length());
        // A null array leaves "params" out, while an empty array still produces an empty params
        // object.
        assertFalse(new JSONObject(PostJsonUtils.jsonString("m", "a", (String[]) null)).has("params"));
        assertEquals(0, new JSONObject(PostJsonUtils.jsonString("m", "a", new String[0])).getJSONObject("params").length());
    }

    @Test
    public void fastJsonParsesAndBadJsonGivesNullOrEmpty() {
        FriendListBean bean = FastJsonTools.getBean("{\"code\":\"0\",\"data\":[{\"username\":\"lisi\",\"nickname\":\"李四\"}]}",
                FriendListBean.class);
        assertEquals("0", bean.getCode());
        assertEquals("李四", bean.getData().get(0).getNickname());
        assertEquals("lisi", FastJsonTools.getBeanList("[{\"username\":\"lisi\"}]", FriendListBean.DataBean.class)
                .get(0).getUsername());
        // The value must come back as an Integer for this check to pass, since assertEquals
        // compares it as an object with a boxed int 1.
        assertEquals(1, FastJsonTools.getlistMap("[{\"a\":1}]").get(0).get("a"));
        assertEquals("b", FastJsonTools.getMap("{\"a\":\"b\"}").get("a"));
        // Malformed input makes getBean return null, while the list and map readers return empty
        // collections instead of null.
        assertNull(FastJsonTools.getBean("<html>", FriendListBean.class));
        assertTrue(FastJsonTools.getBeanList("<html>", FriendListBean.DataBean.class).isEmpty());
        assertTrue(FastJsonTools.getlistMap("{").isEmpty());
        assertTrue(FastJsonTools.getMap("[").isEmpty());
    }

    @Test
    public void preferencesComeBackUnderTheirGetters() {
        // Fresh preferences give an empty token and false for auto login.
        assertEquals("", SharedPreferencesUtil.getToken(context));
        assertFalse(SharedPreferencesUtil.getAutoLogin(context));
        SharedPreferencesUtil.saveEmInformation(context, "lisi", "pw", "李四");
        // setEmName after saveEmInformation replaces only the name; the password and nickname
        // saved before are kept.
        SharedPreferencesUtil.setEmName(context, "bob");
        assertEquals("bob", SharedPreferencesUtil.getEmName(context));
        assertEquals("pw", SharedPreferencesUtil.getEmPasswd(context));
        assertEquals("李四", SharedPreferencesUtil.getEmNick(context));
        SharedPreferencesUtil.saveHtml(context, "1", "2", "3", "4", "5");
        // Each of the five slots is read back by its own getter, so the concatenation is "12345"
        // only if the order is right.
        assertEquals("12345", SharedPreferencesUtil.getHome(context) + SharedPreferencesUtil.getBlog(context)
                + SharedPreferencesUtil.getCenter(context) + SharedPreferencesUtil.getFour(context)
                + SharedPreferencesUtil.getFive(context));
        SharedPreferencesUtil.saveToken(context, "t");
        SharedPreferencesUtil.saveEmail(context, "e");
        SharedPreferencesUtil.setAutoLogin(context, true);
        SharedPreferencesUtil.setRegisterId(context, "r");
        SharedPreferencesUtil.setPic(context, "p");
        assertEquals("te", SharedPreferencesUtil.getToken(context) + SharedPreferencesUtil.getEmail(context));
        assertTrue(SharedPreferencesUtil.getAutoLogin(context));
        assertEquals("rp", SharedPreferencesUtil.getRegisterId(context) + SharedPreferencesUtil.getPic(context));
    }

    @Test
    public void textNullShowsEmpty() {
        TextView view = new TextView(context);
        TextNullUtils.setText(view, null);
        assertEquals("", view.getText().toString());
        TextNullUtils.setText(view, "a");
        assertEquals("a", view.getText().toString());
    }

    @Test
    public void md5OfAFileAndOfAMissingOne() throws Exception {
        File file = new File(context.getCacheDir(), "abc.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("abc".getBytes("UTF-8"));
        out.close();
        // This is the standard MD5 digest of "abc", and Md5Util returns it in upper-case hex.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", Md5Util.getFileMD5(file));
        // A missing file gives an empty string rather than null or an exception.
        assertEquals("", Md5Util.getFileMD5(new File(context.getCacheDir(), "none")));
    }

    @Test
    public void fastClicksWithin1500Ms() throws InterruptedException {
        // Sleeping past the 1500 ms window first means any earlier click cannot count, so this
        // first call is not fast.
        Thread.sleep(1600);
        assertFalse(BtnUtils.isFastClick());
        // A call straight after the previous one falls inside the window and counts as a fast
        // click.
        assertTrue(BtnUtils.isFastClick());
        Thread.sleep(1600);
        // After another gap longer than the window, a click is no longer fast.
        assertFalse(BtnUtils.isFastClick());
    }
}
