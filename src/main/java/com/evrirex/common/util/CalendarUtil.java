package com.evrirex.common.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * Reminders the app puts into the system calendar (a page asks for them). Each event carries its
 * unique value in its description, so the page can remove it again; adding one again replaces
 * it. Needs the calendar permissions.
 */
public class CalendarUtil {

    private static final String UNIQUE_PREFIX = "#reminder:";

    /**
     * @param startTime     start in ms
     * @param endTime       end in ms
     * @param beforeMinutes the reminder comes this many minutes before the start
     * @return the new event's id, or -1 when it could not be added
     */
    public static long addCalendarEvent(Context context, String uniqueValue, String title, String url, long startTime,
                                        long endTime, long beforeMinutes) {
        long calendarId = getCalendarId(context);
        if (calendarId < 0) {
            return -1;
        }
        deleteCalendarEvent(context, uniqueValue);
        ContentResolver resolver = context.getContentResolver();
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, (url == null ? "" : url) + "\n" + UNIQUE_PREFIX + uniqueValue);
        event.put(CalendarContract.Events.DTSTART, startTime);
        event.put(CalendarContract.Events.DTEND, endTime > startTime ? endTime : startTime);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        if (eventUri == null) {
            return -1;
        }
        long eventId = ContentUris.parseId(eventUri);
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
        reminder.put(CalendarContract.Reminders.MINUTES, beforeMinutes);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        return eventId;
    }

    /**
     * @return how many events were removed
     */
    public static long deleteCalendarEvent(Context context, String uniqueValue) {
        return context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                CalendarContract.Events.DESCRIPTION + " LIKE ?", new String[]{"%" + UNIQUE_PREFIX + uniqueValue});
    }

    /**
     * The first calendar the user can write to; -1 when there is none.
     */
    private static long getCalendarId(Context context) {
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= ?",
                new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, null);
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }
}
