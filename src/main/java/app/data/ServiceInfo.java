/*
 * Turns one service row from a database cursor into a holder of its name, icon, type, location,
 * opening hours and up to three phones. fromCursor reads columns by fixed position. The shared
 * text helper turns absent or NULL columns into "", so one method serves both the eight-column
 * list query and the longer detail query. ContactItem reuses the same helper for its own rows.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;

// ---- Value object holding one service row read from the database --- //
public class ServiceInfo
{
    private Integer id;
    private int type;
    /**
     * The drawable id found for the row's image name, or 0 when no drawable has that name.
     */
    private int iconId;
    private String name;
    private String subtitle;
    private String address;
    private String city;
    private String region;
    private double latitude;
    private double longitude;
    private String workHours;
    private String workHoursLine2;
    private String workHoursLine3;
    private String phone;
    private String phoneExtension;
    private String phone2;
    private String phone2Extension;
    private String phone3;
    private String phone3Extension;

    /**
     * Reads the list's eight columns (_id, name, desc, image, type, address, city, borough) and,
     * when the detail query supplies them, lat, lon, the three work hours lines and the three
     * phones with their hours. Text that is missing reads as "".
     */
    static public ServiceInfo fromCursor(Context context, Cursor cursor)
    {
        ServiceInfo service = new ServiceInfo();
        service.id = cursor.getInt(0);
        service.name = text(cursor, 1);
        service.subtitle = text(cursor, 2);
        // The image column holds a drawable resource name, which is looked up in the app's own
        // package. getIdentifier returns 0 when nothing matches, which includes the "" that text
        // gives for a NULL image.
        service.iconId = context.getResources().getIdentifier(text(cursor, 3), "drawable", context.getPackageName());
        service.type = cursor.getInt(4);
        service.address = text(cursor, 5);
        service.city = text(cursor, 6);
        service.region = text(cursor, 7);
        // Only the detail query has more than eight columns. For a list row, latitude and
        // longitude stay at 0.0 and every later text column reads "" through text.
        if (cursor.getColumnCount() > 8)
        {
            service.latitude = cursor.getDouble(8);
            service.longitude = cursor.getDouble(9);
        }
        service.workHours = text(cursor, 10);
        service.workHoursLine2 = text(cursor, 11);
        service.workHoursLine3 = text(cursor, 12);
        service.phone = text(cursor, 13);
        service.phoneExtension = text(cursor, 14);
        service.phone2 = text(cursor, 15);
        service.phone2Extension = text(cursor, 16);
        service.phone3 = text(cursor, 17);
        service.phone3Extension = text(cursor, 18);
        return service;
    }

    /**
     * The text at a column, or "" where the column is absent or NULL.
     */
    static String text(Cursor cursor, int column)
    {
        // The column count is checked first, so a column beyond the cursor's last one counts as
        // absent; column 13 of an eight-column list row gives "".
        String value = column < cursor.getColumnCount() ? cursor.getString(column) : null;
        return value != null ? value : "";
    }

    public Integer getId() { return id; }

    public int getType() { return type; }

    public int getIconId() { return iconId; }

    public String getName() { return name; }

    /**
     * getTitle, getFirstDetail, getSecondDetail and getExtra return the name, address, city and
     * region, the same fields as getName, getAddress, getCity and getRegion.
     */
    public String getTitle() { return name; }

    public String getSubtitle() { return subtitle; }

    public String getFirstDetail() { return address; }

    public String getSecondDetail() { return city; }

    public String getExtra() { return region; }

    public String getAddress() { return address; }

    public String getCity() { return city; }

    public String getRegion() { return region; }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    /**
     * The service queries hold no e-mail column, so this is always "".
     */
    public String getEmail() { return ""; }

    public String getWorkHours() { return workHours; }

    public String getWorkHoursLine2() { return workHoursLine2; }

    public String getWorkHoursLine3() { return workHoursLine3; }

    public String getPhone() { return phone; }

    public String getPhoneExtension() { return phoneExtension; }

    public String getPhone2() { return phone2; }

    public String getPhone2Extension() { return phone2Extension; }

    public String getPhone3() { return phone3; }

    public String getPhone3Extension() { return phone3Extension; }
}
