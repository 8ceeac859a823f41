/*
 * Receives the guide dialog's report that the user is not a high-school student.
 */
package com.evrirex.contentcommon.dialog.task;

public interface HighSchoolCallBack {

    void OnHighSchoolNotStudent();

}
