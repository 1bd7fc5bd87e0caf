/*
 * Mutable bag of fields describing one content or video play, which
 * VisitHistoryReporter.reportPlayEvent copies key by key into its upload JSON. Most string fields
 * start as empty strings, but urlType starts null, so the reporter wraps every string in
 * nullToEmpty before sending. The static constants name content sources and play actions, and
 * getPlayTypeName turns a numeric play type into one of the action names.
 */
package com.veltetor.assoc;

public class PlayEvent {

    public String url = "";
    public String title = "";
    public String dataType = "";
    public String newsType = "";
    public String keywords = "";
    /**
     * pageTime, duration and playCount go out as plain ints, with no unit conversion anywhere in
     * the reporter.
     */
    public int pageTime;
    public boolean share;
    public boolean sendComment;
    public String notInterest = "";
    public String videoType = "";
    public int duration;
    public int playCount;
    public String extraTag = "";
    public String userPlayAct = "";
    public String adHost = "";
    public String adSrc = "";
    public String adTagValue = "";
    public String urlType;
    public boolean adMarkStatus = false;

    public static final String novelSource = "novel";
    public static final String videoSource = "video";
    public static final String searchSource = "search";
    public static final String hotnewsSource = "hotnews";
    public static final String newsSource = "news";
    public static final String hotsiteSource = "hotsite";
    public static final String lifeSource = "life";
    public static final String otherSource = "other";
    public static final String emptySourceA = "";
    public static final String emptySourceB = "";
    public static final String listPlayAction = "list_play";
    public static final String detailPlayAction = "detail_play";
    public static final String playVideoAction = "play_video";
    public static final String continueVideoAction = "continue_video";
    public static final String stopVideoAction = "stop_video";
    public static final String replayVideoAction = "replay_video";
    public static final String finishVideoAction = "finish_video";

    /**
     * Maps 0 to list_play and 1 to detail_play; any other value, such as 2 or -1, yields an empty
     * string rather than an error.
     */
    public String getPlayTypeName(int playType) {
        switch (playType) {
            case 0:
                return listPlayAction;
            case 1:
                return detailPlayAction;
            default:
                return "";
        }
    }

}
