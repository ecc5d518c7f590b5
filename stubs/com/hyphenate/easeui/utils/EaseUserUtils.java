// Stand-in for EaseUI's EaseUserUtils.
package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {

    // 昵称：提供者中的昵称，没有则用用户名
    public static String setUserNick(String username) {
        // Returns the name, while EaseUI's setUserNick writes it into a TextView.
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        EaseUser user = provider == null ? null : provider.getUser(username);
        if (user == null || user.getNickname() == null || user.getNickname().isEmpty()) {
            return username;
        }
        return user.getNickname();
    }
}
