/*
 * Keeps the signed-in account and a second, linked novels account in the app's shared preferences,
 * reading every value fresh through PreferenceUtils on each call; the singleton itself holds only
 * an in-memory loggedIn flag. hasCredentials is the central gate: uid, passid and cookie must all
 * be present, and when any is missing it calls logout. So getters such as getCookie, getUidPair,
 * getAccountModel and getLoginStatus can wipe stored session data as a side effect. saveLogin and
 * saveLoginState write the credential keys and then trigger a pass-id report and a task-list
 * request, while saveNovelsAccount and getNovelAccountModel store and rebuild the novels account.
 */
package com.veltetor.account.session;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.veltetor.account.model.AccountModel;
import com.veltetor.account.model.NovelAccountJsModel;
import com.veltetor.account.model.NovelAccountUserModel;
import com.veltetor.account.model.NovelsAccountModel;
import com.veltetor.account.util.PhoneUtils;
import com.veltetor.assoc.LaunchReporter;
import com.veltetor.base.statistics.StatisticsReporter2;
import com.veltetor.base.util.PreferenceUtils;
import com.veltetor.compats.CompatBrowser;
import com.veltetor.starunion.taskcenter.TaskCenterRequest;

public class AccountManager {

    public static final String EMPTY_ACCESS = "";
    public static final String EMPTY_TEXT = "";
    public static final String EMPTY_VALUE = "";
    /**
     * Placeholder pair that getUidPair returns whenever hasCredentials fails.
     */
    public static final String DEFAULT_UID = "2345";
    public static final String DEFAULT_SEC = "2345";
    /**
     * Results of getLoginStatus: credentials with a valid stored phone give STATUS_BOUND,
     * credentials without one give STATUS_UNBOUND, and no credentials give STATUS_LOGGED_OUT.
     */
    public static final int STATUS_BOUND = 0;
    public static final int STATUS_UNBOUND = 1;
    public static final int STATUS_LOGGED_OUT = 2;
    public static final int STATUS_LOGGED_IN = 1;
    public static final int STATUS_NOT_LOGGED_IN = 2;

    /**
     * Preference keys; clearSession removes most of them but leaves KEY_TIME, KEY_AVATAR,
     * KEY_GENDER and KEY_LOGIN_FROM in place across a logout.
     */
    public static final String KEY_USER_COOKIE = "user_cookie";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_UID = "uid";
    public static final String KEY_PASSID = "passid";
    public static final String KEY_SEC = "sec";
    public static final String KEY_ACCESS = "access";
    public static final String KEY_USER = "user";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_NOVELS_ID = "novels_id";
    public static final String KEY_NOVELS_NICK_NAME = "novels_nick_name";
    public static final String KEY_NOVELS_AVATAR = "novels_avatar";
    public static final String KEY_NOVELS_GENDER = "novels_gender";
    public static final String KEY_NOVELS_USER_AVATAR = "novels_user_avatar";
    public static final String KEY_NOVELS_USER_EXP = "novels_user_exp";
    public static final String KEY_NOVELS_USER_LV = "novels_user_lv";
    public static final String KEY_NOVELS_USER_TYPE = "novels_user_type";
    public static final String KEY_NOVELS_EXPIRE = "novels_expire";
    public static final String KEY_NOVELS_OK = "novels_ok";
    public static final String KEY_NOVELS_TOKEN = "novels_token";
    public static final String KEY_TIME = "time";
    public static final String KEY_AVATAR = "Avator";
    public static final String KEY_GENDER = "gender";
    private static final String KEY_LOGIN_FROM = "login_from";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AccountManager instance;

    /**
     * Held only in memory: it starts false in each new instance and is not loaded from
     * preferences, and isLoggedIn reports just this flag rather than the stored credentials.
     */
    private boolean loggedIn;

    private AccountManager() {
    }

    /**
     * Turns null into EMPTY_ACCESS so saveNovelsAccount writes a value for each string field even
     * when the server left it out.
     */
    private static String orEmpty(String value) {
        return defaultIfNull(value, EMPTY_ACCESS);
    }

    public static void removeValue(final String pKey) {
        PreferenceUtils.remove(CompatBrowser.getApplication(), pKey);
    }

    public static String getPref(final String pKey) {
        return PreferenceUtils.getString(CompatBrowser.getApplication(), pKey, null);
    }

    /**
     * Writes the cookie and the current time in one editor and commits synchronously, so both keys
     * change together; setUserCookie, by contrast, leaves KEY_TIME as it was.
     */
    public static void saveUserCookie(final String cookie) {
        SharedPreferences.Editor editor = PreferenceUtils.getPreferences(CompatBrowser.getApplication()).edit();
        editor.putString(KEY_USER_COOKIE, cookie);
        editor.putLong(KEY_TIME, System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Drops the singleton reference only; the next getInstance builds a fresh object with loggedIn
     * false, and stored preferences are untouched.
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * Second element of getUidPair: EMPTY_ACCESS while credentials exist, DEFAULT_SEC otherwise;
     * like every hasCredentials caller, it may log out first.
     */
    public static String getSecondValue() {
        return getUidPair()[1];
    }

    /**
     * Example: uid "42" with passid and cookie stored gives {"42", EMPTY_ACCESS}; with the cookie
     * missing, hasCredentials clears the session and the result is {DEFAULT_UID, DEFAULT_SEC}.
     */
    public static String[] getUidPair() {
        return getInstance().hasCredentials() ? new String[]{getInstance().getUid(), EMPTY_ACCESS}
                : new String[]{DEFAULT_UID, DEFAULT_SEC};
    }

    public static String getUidOrDefault() {
        return getUidPair()[0];
    }

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    public void setLoggedIn(final boolean pLoggedIn) {
        loggedIn = pLoggedIn;
    }

    public void setUserCookie(final String cookie) {
        PreferenceUtils.putString(CompatBrowser.getApplication(), KEY_USER_COOKIE, cookie);
    }

    public void setPassid(final String pPassid) {
        PreferenceUtils.putString(CompatBrowser.getApplication(), KEY_PASSID, pPassid);
    }

    public void setNickname(final String pNickname) {
        PreferenceUtils.putString(CompatBrowser.getApplication(), KEY_NICKNAME, pNickname);
    }

    /**
     * Defaults differ across getters: passid, gender and avatar fall back to EMPTY_TEXT and the
     * other string getters fall back to null, so callers must handle both.
     */
    public String getGender() {
        return PreferenceUtils.getString(CompatBrowser.getApplication(), KEY_GENDER, EMPTY_TEXT);
    }

    public void setUid(final String pUid) {
        PreferenceUtils.putString(CompatBrowser.getApplication(), KEY_UID, pUid);
    }

    public void setUser(final String pUser) {
        PreferenceUtils.putString(CompatBrowser.getApplication(), KEY_USER, pUser);
    }

    /**
     * Novels getters return null when the key was never saved or was cleared, but return the
     * EMPTY_ACCESS placeholder when saveNovelsAccount met a null field.
     */
    public String getNovelsExpire() {
        return PreferenceUtils.getString(CompatBrowser.getApplication(), KEY_NOVELS_EXPIRE, null);
    }

    public String getNovelsGender() {
        return PreferenceUtils.getString(CompatBrowser.getApplication(), KEY_NOVELS_GENDER, null);
    }

    /**
     * Reads the same key as getNovelsAccessToken.
     */
    public String getNovelsToken() {
        return PreferenceUtils.getString(CompatBrowser.getApplication(), KEY_NOVELS_TOKEN, null);
    }

    public boolean isNovelsOk() {
        return PreferenceUtils.getBoolean(CompatBrowser.getApplication(), KEY_NOVELS_OK, false);
    }

    public String getNovelsUserAvatar() {
        return PreferenceUtils.getString(CompatBrowser.getApplication(), KEY_NOVELS_USER_AVATAR, null);
    }

    public boolean isNovelsUserExp() {
        return PreferenceUtils.getBoolean(CompatBrowser.getApplication(), KEY_NOVELS_USER_EXP, false);
    }

    public boolean isNovelsUserLv() {
        return PreferenceUtils.getBoolean(CompatBrowser.getApplication(), KEY_NOVELS_USER_LV, false);
    }

    public String getNovelsId() {
        return PreferenceUtils.getString(CompatBrowser.getApplication(), KEY_NOVELS_ID, null);
    }

    public String getNovelsNickName() {
        return PreferenceUtils.getString(CompatBrowser.getApplication(), KEY_NOVELS_NICK_NAME, null);
    }

    public String getNovelsUserType() {
        return PreferenceUtils.getString(CompatBrowser.getApplication(), KEY_NOVELS_USER_TYPE, null);
    }

    public String getNovelsAccessToken() {
        return PreferenceUtils.getString(CompatBrowser.getApplication(), KEY_NOVELS_TOKEN, null);
    }

    /**
     * Rebuilds the novels account from preferences. bindMobile, isNew, isWeixinNew, register and
     * show are fixed values, not stored ones. The user object is attached even when nothing was
     * saved, with its string fields null and its flags false.
     */
    public NovelAccountJsModel getNovelAccountModel() {
        NovelAccountJsModel responseBean = new NovelAccountJsModel();
        NovelAccountUserModel user = new NovelAccountUserModel();
        user.setId(getNovelsId());
        user.setNickname(getNovelsNickName());
        user.setAvatar(getNovelsUserAvatar());
        user.setExp(isNovelsUserExp());
        user.setLv(isNovelsUserLv());
        user.setGender(getNovelsGender());
        user.setType(getNovelsUserType());
        responseBean.setUser(user);
        responseBean.setOk(isNovelsOk());
        responseBean.setToken(getNovelsAccessToken());
        responseBean.setBindMobile(true);
        responseBean.setIsNew(false);
        responseBean.setIsWeixinNew(false);
        responseBean.setRegister(false);
        responseBean.setShow(false);
        return responseBean;
    }

    public String getPassid() {
        return PreferenceUtils.getString(CompatBrowser.getApplication(), KEY_PASSID, EMPTY_TEXT);
    }

    public String getPhone() {
        return PreferenceUtils.getString(CompatBrowser.getApplication(), KEY_PHONE, null);
    }

    public String getUser() {
        return PreferenceUtils.getString(CompatBrowser.getApplication(), KEY_USER, null);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Needs credentials first; a stored phone that fails PhoneUtils.isPhoneNumber is removed, so
     * later calls see no phone.
     */
    public boolean hasBoundPhone() {
        if (hasCredentials()) {
            if (PhoneUtils.isPhoneNumber(getPhone())) {
                return true;
            } else {
                removeValue(KEY_PHONE);
            }
        }
        return false;
    }

    public void logout() {
        clearSession();
    }

    /**
     * True for any stored token, including the EMPTY_ACCESS placeholder that saveNovelsAccount
     * writes when the server token was null.
     */
    public boolean hasNovelsToken() {
        return getNovelsAccessToken() != null;
    }

    public void saveLoginTime() {
        PreferenceUtils.putLong(CompatBrowser.getApplication(), KEY_TIME, System.currentTimeMillis());
    }

    /**
     * Each of uid, passid and cookie must be non-empty and not the literal text "null". Any
     * failure calls logout, which deletes the session and novels keys, so this check is
     * destructive: uid "42", passid "abc" and no cookie return false and leave uid and passid
     * removed.
     */
    public boolean hasCredentials() {
        final String uid = getUid();
        final String passid = getPassid();
        final String cookie = getUserCookie();
        if (TextUtils.isEmpty(uid) || TextUtils.equals(uid, "null")
                || TextUtils.isEmpty(passid) || TextUtils.equals(passid, "null")
                || TextUtils.isEmpty(cookie) || TextUtils.equals(cookie, "null")) {
            logout();
            return false;
        }
        return true;
    }

    public String getUid() {
        return PreferenceUtils.getString(CompatBrowser.getApplication(), KEY_UID, null);
    }

    public String getAvatar() {
        return PreferenceUtils.getString(CompatBrowser.getApplication(), KEY_AVATAR, EMPTY_TEXT);
    }

    /**
     * Stores the phone first, kept only if valid, then the credential keys. The cookie is not
     * written here, so hasCredentials passes only once setUserCookie or saveUserCookie has also
     * run.
     */
    public void saveLogin(final String pUid,
                          final String pPassid,
                          final String pUser,
                          final String pPhone,
                          final String pGender) {
        setPhone(pPhone);
        saveLoginState(pUid, pPassid, pUser, pGender);
    }

    public void clearLoginFrom() {
        PreferenceUtils.remove(CompatBrowser.getApplication(), KEY_LOGIN_FROM);
    }

    /**
     * Returns the stored cookie only after hasCredentials passes; otherwise it returns the
     * starting literal, and the session may have just been cleared.
     */
    public String getCookie() {
        String uid = "";
        if (hasCredentials()) {
            uid += getUserCookie();
        }
        return uid;
    }

    public String getAccess() {
        return PreferenceUtils.getString(CompatBrowser.getApplication(), KEY_ACCESS, null);
    }

    /**
     * A valid number is stored. An invalid one leaves any stored phone in place and, if a phone is
     * stored, fires a custom statistics event with no arguments; invalid input with nothing stored
     * does nothing.
     */
    public void setPhone(final String pPhone) {
        if (PhoneUtils.isPhoneNumber(pPhone)) {
            PreferenceUtils.putString(CompatBrowser.getApplication(), KEY_PHONE, pPhone);
        } else if (!TextUtils.isEmpty(getPhone())) {
            StatisticsReporter2.onCustomEvent(new String[]{});
        }
    }

    public String getUserCookie() {
        return PreferenceUtils.getString(CompatBrowser.getApplication(), KEY_USER_COOKIE, null);
    }

    public int getLoginFrom() {
        return PreferenceUtils.getInt(CompatBrowser.getApplication(), KEY_LOGIN_FROM, 0);
    }

    /**
     * isLogined comes from hasCredentials, so building the model can log out; the profile fields
     * are filled only when it is true and keep AccountModel's defaults otherwise.
     */
    public AccountModel getAccountModel() {
        final AccountModel accountModel = new AccountModel();
        accountModel.isLogined = hasCredentials();
        if (accountModel.isLogined) {
            accountModel.uid = getUid();
            accountModel.nickname = getNickname();
            accountModel.username = getUser();
            accountModel.passid = getPassid();
            accountModel.userpic = getAvatar();
        }
        return accountModel;
    }

    /**
     * hasCredentials runs twice, here and inside hasBoundPhone. Example: credentials plus a phone
     * that passes PhoneUtils give STATUS_BOUND, while credentials with an invalid phone give
     * STATUS_UNBOUND and remove that phone.
     */
    public int getLoginStatus() {
        return hasCredentials() ? hasBoundPhone() ? STATUS_BOUND : STATUS_UNBOUND : STATUS_LOGGED_OUT;
    }

    /**
     * 0 when no time was saved; clearSession leaves this key, so the value survives logout.
     */
    public long getLoginTime() {
        return PreferenceUtils.getLong(CompatBrowser.getApplication(), KEY_TIME, 0L);
    }

    /**
     * Within one editor, the later put overrides the earlier remove for passid, uid and user. The
     * net effect replaces those three plus gender and deletes access and sec, while nickname and
     * cookie stay. The synchronous commit lands before the pass-id report and the task-list
     * request start.
     */
    private static void saveLoginState(final String pUid,
                                       final String pPassid,
                                       final String pUser,
                                       String gender) {
        final SharedPreferences.Editor editor = PreferenceUtils.getPreferences(CompatBrowser.getApplication()).edit();
        editor.remove(KEY_PASSID);
        editor.remove(KEY_ACCESS);
        editor.remove(KEY_UID);
        editor.remove(KEY_SEC);
        editor.remove(KEY_USER);
        editor.putString(KEY_PASSID, pPassid);
        editor.putString(KEY_UID, pUid);
        editor.putString(KEY_USER, pUser);
        editor.putString(KEY_GENDER, gender);
        editor.commit();
        //登录透传
        LaunchReporter.reportPassId(pPassid);
        //任务系统请求
        TaskCenterRequest.requestTaskList(new TaskCenterRequest.TaskListCallback());
    }

    public String getNickname() {
        return PreferenceUtils.getString(CompatBrowser.getApplication(), KEY_NICKNAME, null);
    }

    /**
     * A null result stores nothing, and a null user keeps the previously saved user fields. Each
     * put is committed at once, so keys land one by one.
     */
    public void saveNovelsAccount(NovelsAccountModel result) {
        if (result == null) return;

        SharedPreferences.Editor editor = PreferenceUtils.getPreferences(CompatBrowser.getApplication()).edit();
        editor.putString(KEY_NOVELS_TOKEN, orEmpty(result.token)).commit();
        editor.putString(KEY_NOVELS_EXPIRE, orEmpty(result.expire)).commit();
        editor.putBoolean(KEY_NOVELS_OK, result.ok).commit();

        NovelAccountUserModel user = result.user;
        if (user != null) {
            editor.putString(KEY_NOVELS_ID, orEmpty(user.getId())).commit();
            editor.putString(KEY_NOVELS_NICK_NAME, orEmpty(user.getNickname())).commit();
            // The avatar goes to two keys; getNovelsUserAvatar reads only KEY_NOVELS_USER_AVATAR.
            editor.putString(KEY_NOVELS_AVATAR, user.getAvatar() == null ? EMPTY_ACCESS : (user.getAvatar() + EMPTY_ACCESS)).commit();
            editor.putString(KEY_NOVELS_USER_AVATAR, orEmpty(user.getAvatar())).commit();
            editor.putString(KEY_NOVELS_GENDER, orEmpty(user.getGender())).commit();
            editor.putBoolean(KEY_NOVELS_USER_EXP, user.getExp()).commit();
            editor.putBoolean(KEY_NOVELS_USER_LV, user.getLv()).commit();
            editor.putString(KEY_NOVELS_USER_TYPE, orEmpty(user.getType())).commit();
        }
    }

    public void setAccess(final String pAccess) {
        PreferenceUtils.putString(CompatBrowser.getApplication(), KEY_ACCESS, pAccess);
    }

    /**
     * Removes the keys one call at a time, then resets the in-memory flag that isLoggedIn reports.
     */
    public void clearSession() {
        removeValue(KEY_PASSID);
        removeValue(KEY_ACCESS);
        removeValue(KEY_UID);
        removeValue(KEY_SEC);
        removeValue(KEY_USER);
        removeValue(KEY_NICKNAME);
        removeValue(KEY_USER_COOKIE);
        removeValue(KEY_PHONE);
        removeValue(KEY_NOVELS_ID);
        removeValue(KEY_NOVELS_NICK_NAME);
        removeValue(KEY_NOVELS_AVATAR);
        removeValue(KEY_NOVELS_GENDER);
        removeValue(KEY_NOVELS_USER_AVATAR);
        removeValue(KEY_NOVELS_USER_EXP);
        removeValue(KEY_NOVELS_USER_LV);
        removeValue(KEY_NOVELS_USER_TYPE);
        removeValue(KEY_NOVELS_EXPIRE);
        removeValue(KEY_NOVELS_OK);
        removeValue(KEY_NOVELS_TOKEN);
        setLoggedIn(false);
    }

    public void setLoginFrom(final int pLoginFrom) {
        PreferenceUtils.putInt(CompatBrowser.getApplication(), KEY_LOGIN_FROM, pLoginFrom);
    }

    private static String defaultIfNull(String value, String defaultValue) {
        return value == null? defaultValue : value;
    }
}
