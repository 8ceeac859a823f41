package com.evrirex.parentsmeeting.modules.contentcenter.Literacy;

import com.evrirex.parentsmeeting.modules.contentcenter.subject.activity.SubjectHomeActivity;

/**
 * Home page of the literacy (素养) channel. It is the subject home page opened for that channel:
 * the same template list, refresh, edition switch and video cards, with the channel's ids taken
 * from the "extrakey_jsonparam" extra.
 */
public class LiteracyHomeActivity extends SubjectHomeActivity {
}
