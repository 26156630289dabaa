/*
 * Turns one phone row from a cursor into a holder of a name, a subtitle and up to four phone
 * numbers. fromCursor fills every field from fixed column positions 1 to 6 through
 * ServiceInfo.text, and the getters only return those strings, so none of them is ever null.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;

// ---- Value object holding one phone row read from the database --- //
public class ContactItem
{
    private String name;
    private String subtitle;
    private String phone;
    private String phone2;
    private String phone3;
    private String phone4;

    /**
     * Columns are read by position: _id, name, desc, phone_1 to phone_4, as the phone queries
     * select them. An empty column reads as "".
     */
    static public ContactItem fromCursor(Context context, Cursor cursor)
    {
        ContactItem item = new ContactItem();
        // Column 0, the _id, is skipped. A cursor with fewer than seven columns gives "" for the
        // phones it lacks rather than failing, because text checks the column count first.
        item.name = ServiceInfo.text(cursor, 1);
        item.subtitle = ServiceInfo.text(cursor, 2);
        item.phone = ServiceInfo.text(cursor, 3);
        item.phone2 = ServiceInfo.text(cursor, 4);
        item.phone3 = ServiceInfo.text(cursor, 5);
        item.phone4 = ServiceInfo.text(cursor, 6);
        return item;
    }

    public String getName() { return name; }

    public String getSubtitle() { return subtitle; }

    public String getPhone() { return phone; }

    public String getPhone2() { return phone2; }

    public String getPhone3() { return phone3; }

    public String getPhone4() { return phone4; }
}
