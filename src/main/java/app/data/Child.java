/*
 * Holds one row of a children table for display. fromCursor copies the cursor's current row into
 * the setters by column position, and reads the last four fields only when the cursor has more
 * than four columns. Setting the image name also resolves it to a drawable resource id through the
 * stored Context.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;

// ---- Value object holding one row read from the database --- //
public class Child
{
    private Integer rowId;
    /**
     * Drawable id that setImageName looks up from imageName; it is 0 when no drawable has that
     * name.
     */
    private Integer imageResId;
    private Double latitude;
    private Double longitude;
    private String name;
    private String imageName;
    private String phone;
    private String capacity;
    private String address;
    /**
     * Only setImageName uses this, for its resource lookup, so it must be non-null before that
     * setter runs, including when fromCursor calls it.
     */
    private Context context;

    public Child(Context context)
    {
        this.context = context;
    }

    // --- Cursor mapping methods --- //

    static public Child fromCursor(Context context, Cursor cursor)
    {
        // Reads whichever row the cursor points at, so the caller must move the cursor onto a row
        // first. Columns 0 to 3 match DatabaseHelper.getChildren, and the eight columns of
        // getChildById add capacity, lat, lon and phone at positions 4 to 7.
        Child child = new Child(context);

        // Basic data
        child.setRowId(cursor.getInt(0));
        child.setName(cursor.getString(1));
        child.setAddress(cursor.getString(2));
        child.setImageName(cursor.getString(3));

        // Extended data
        if (cursor.getColumnCount() > 4)
        {
            child.setCapacity(cursor.getString(4));
            child.setLatitude(cursor.getDouble(5));
            child.setLongitude(cursor.getDouble(6));
            child.setPhone(cursor.getString(7));
        }

        return child;
    }

    // --- Getters and setters --- //

    public String getAddress()
    {
        return address;
    }

    public String getCapacity()
    {
        return capacity;
    }

    public Integer getRowId()
    {
        return rowId;
    }

    public Integer getImageResId()
    {
        return imageResId;
    }

    public String getImageName()
    {
        return imageName;
    }

    public Double getLatitude()
    {
        return latitude;
    }

    public Double getLongitude()
    {
        return longitude;
    }

    public String getName()
    {
        return name;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setCapacity(String capacity)
    {
        this.capacity = capacity;
    }

    public void setRowId(Integer rowId) { this.rowId = rowId; }

    public void setImageName(String imageName)
    {
        // The lookup runs here and not in the getter, so only a call to this setter updates
        // imageResId.
        this.imageResId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        this.imageName = imageName;
    }

    public void setLatitude(Double latitude)
    {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude)
    {
        this.longitude = longitude;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }
}
