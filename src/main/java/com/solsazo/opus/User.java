/*
 * Plain data holder for a user's profile, color choices, display and filter settings, and vacation
 * dates. UserDataListenerService fills it from a Firebase snapshot and stores it in preferences,
 * so the public field names are the keys that carry the data.
 */
package com.solsazo.opus;

public class User {
    public String uid;
    public String email;
    public String displayName;
    public String deviceId;
    public boolean weekStartsOnMonday ;
    public boolean signInWithEmail ;
    public String colorDueToday;
    public String colorDueTomorrow;
    public String colorOverdue;
    public String colorSkipped;
    public String colorWidgetBack ;
    public String colorBarBack;
    public String colorBarText;
    public boolean darkTheme ;
    public boolean hideAds;

    public boolean isAdmin ;
    public boolean showFutureDailyTasks;
    public boolean showFinishedTasks ;
    public int hideChoresDueInMonths;
    public boolean showChoresDueInCurrentMonth ;
    public boolean showOverdueDueToday;
    public boolean showOneTimeOnTop;
    public boolean showNonDailyOnTop ;
    public int fontSize ;
    public String vacationStartDate;
    public String vacationEndDate ;
    public Object myLists;

    /**
     * Both vacation getters parse their stored string with the slash date format, and
     * DateTime.parse decides the result for a null or badly formed string.
     */
    public DateTime getVacationStartDate()
    {
        return  DateTime.parse(DateTime.DateTimeFormatType.DateWithSlash, vacationStartDate);
    }

    public DateTime getVacationEndDate()
    {
        return  DateTime.parse(DateTime.DateTimeFormatType.DateWithSlash, vacationEndDate);
    }
}
