/*
 * Holds a ringtone's two names. ringtone_title names its asset file under ringtones/, and
 * ringtone_real_title is the text shown in its row.
 */
package com.mellanix.iringtoneremix;

public class Ringtone {

    private String ringtone_title;
    private String ringtone_real_title;

    public Ringtone(){

    }

    public String getRingtone_title() {
        return ringtone_title;
    }

    public void setRingtone_title(String ringtone_title) {
        this.ringtone_title = ringtone_title;
    }

    public String getRingtone_real_title() {
        return ringtone_real_title;
    }

    public void setRingtone_real_title(String ringtone_real_title) {
        this.ringtone_real_title = ringtone_real_title;
    }
}
