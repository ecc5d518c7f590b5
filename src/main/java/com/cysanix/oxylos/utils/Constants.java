/*
 * Collects app-wide constants in one class: base addresses for the web and API servers, the user
 * endpoint path, and a course-video directory made by appending a folder name to
 * FileUtil.FILE_PATH. It also holds integer request, result and field codes for profile editing,
 * action codes for answering friend and group requests, and the action strings used for
 * friend-refresh and group-removal broadcasts.
 */
package com.cysanix.oxylos.utils;

import com.cysanix.baselibrary.utils.FileUtil;

public class Constants {

    public static final String WEB_BASEURL = "http://app.edu-platform.example/";

    /**
     * 有道翻译接口
     */
    public static final String YOUDAO = "http://fanyi.youdao.com/openapi.do?keyfrom=";

    /**
     * 文件保存路径
     */
    public static final String FILE_COURSE_DIR =
            FileUtil.FILE_PATH + "/oxylos/";// 课程视频保存路径

    /**
     * 基本URL
     */
    public static final String BASE_URL = "https://api.edu-platform.example/";

    /**
     * 用户接口
     */
    //注册
    public static final String REGISTER = "user.php";


    /**  用户信息修改  **/
    public static final int REQUEST_MODIFY = 222;   //请求码 修改
    public static final int RESULT_MODIFY = 223;   //结果码 修改
    /**
     * Field codes 22 to 27 are all different from one another and from 222/223, so one int is
     * enough to tell which profile field is being edited.
     */
    public static final int MODIFY_NAME = 22;//修改姓名
    public static final int MODIFY_SEX = 23;//修改性别
    public static final int MODIFY_BRITH = 24;//修改生日
    public static final int MODIFY_TEL = 25;//修改联系电话
    public static final int MODIFY_ADRESS = 26;//修改详细地址
    public static final int MODIFY_SIGN = 27;//修改个性签名

    /**   个人中心  **/
    public static final int PERSON_AGREE = 111; //同意好友请求
    public static final int PERSON_REGUSE = 112;//拒绝好友请求
    public static final int DELETE_FRIDENT = 33;//删除好友
    public static final String REFRESH_FRIEND = "com.cysanix.refresh.friend";

    /**   群组列表  **/
    public static final int GROUP_AGREE = 113; //同意加入群聊
    public static final int GROUP_REFUSE = 114;//拒绝加入群聊
    public static final String GROUP_REMOVE = "com.cysanix.group.remove"; //移除群聊广播


}
