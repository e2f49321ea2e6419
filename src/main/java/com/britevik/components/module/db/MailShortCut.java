package com.britevik.components.module.db;

import com.prirator.britevik.business.db.DBData;

/**
 * A saved mail shortcut, one row of MailShortCutDBTable; the selected flag is "true" or "false".
 */
public class MailShortCut extends DBData {

    public String mailsShortCutContent;
    public String mailsShortCutSelected;
    public String mailsShortCutID;

    public boolean isShortCutSelected() {
        return "true".equals(mailsShortCutSelected);
    }
}
