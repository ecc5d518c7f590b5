/*
 * Entry point of the application. It builds the shared OkHttpClient, starts the chat SDK, makes
 * EaseUI read user profiles from the local contact table, and records friend-request events.
 * getInstance returns the object set in onCreate, so it is null before onCreate runs.
 * MyContactListener turns invitations, acceptances and refusals into InviteMessage rows through
 * InviteMessgeDao.
 */
package com.cysanix.oxylos.application;

import android.app.Application;
import android.text.TextUtils;

import com.hyphenate.EMContactListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.cysanix.oxylos.db.DemoDBManager;
import com.cysanix.oxylos.db.InviteMessage;
import com.cysanix.oxylos.db.InviteMessgeDao;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyApplication extends Application {

    private static MyApplication instance;

    public OkHttpClient okHttpClient;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS);
        // 设置了 oxylos.server 时，所有请求改发到该地址，路径和参数不变
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Read on every request, so setting the property at runtime redirects later calls
                // straight away.
                String server = System.getProperty("oxylos.server");
                if (TextUtils.isEmpty(server)) {
                    return chain.proceed(request);
                }
                // Only the scheme, host and port come from the property; the request's path and
                // query are kept and any path in the property is dropped. A property with no port
                // gets the scheme's default, which is 80 for http.
                HttpUrl origin = HttpUrl.parse(server);
                HttpUrl url = request.url().newBuilder().scheme(origin.scheme())
                        .host(origin.host()).port(origin.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }
        });
        okHttpClient = builder.build();

        // EMClient is initialised before contactManager is used below.
        EMClient.getInstance().init(this);
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                // Returns null for users not in the local table, which belongs to the current
                // account's database.
                return DemoDBManager.getInstance().getContact(username);
            }
        });
        EMClient.getInstance().contactManager().setContactListener(new MyContactListener());
    }

    /**
     * 收到的好友申请，以及对方对我的申请的答复，存入申请列表
     */
    class MyContactListener implements EMContactListener {

        /**
         * Each event adds a row stamped with the current time; reason is null for answers.
         */
        private void save(String username, String reason, InviteMessage.InviteMessageStatus status) {
            InviteMessage msg = new InviteMessage();
            msg.setFrom(username);
            msg.setReason(reason);
            msg.setTime(System.currentTimeMillis());
            msg.setStatus(status);
            new InviteMessgeDao(MyApplication.this).saveMessage(msg);
        }

        /**
         * Additions and deletions are not recorded.
         */
        @Override
        public void onContactAdded(String username) {
        }

        @Override
        public void onContactDeleted(String username) {
        }

        @Override
        public void onContactInvited(String username, String reason) {
            save(username, reason, InviteMessage.InviteMessageStatus.BEINVITEED);
        }

        @Override
        public void onFriendRequestAccepted(String username) {
            save(username, null, InviteMessage.InviteMessageStatus.BEAGREED);
        }

        @Override
        public void onFriendRequestDeclined(String username) {
            save(username, null, InviteMessage.InviteMessageStatus.BEREFUSED);
        }
    }
}
