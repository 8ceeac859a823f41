/*
 * Plain holder that carries a TextView and an int array as one object.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.event;

import android.widget.TextView;

public class GuidViewEvent {

    public TextView view;

    public int [] location;

}
