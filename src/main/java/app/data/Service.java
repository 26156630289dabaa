/*
 * Holds one service record for display. fromCursor copies the cursor's current row into the
 * setters by column position. It always reads positions 0 to 4, and reads positions 5 to 24 only
 * when the cursor has more than five columns. setImageName also resolves the name to a drawable
 * resource id through the stored Context. fromCursor never sets notes, extra or extraInfo, so they
 * stay null unless a caller sets them.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;

// ---- Value object holding one row read from the database --- //
public class Service
{
    // Member data
    private Double latitude;
    /**
     * Latitude and longitude are boxed Double and stay null until the extended branch of
     * fromCursor or a setter fills them.
     */
    private Double longitude;
    private Integer serviceId;
    /**
     * Drawable id resolved from imageName; it is 0 when no drawable has that name.
     */
    private Integer imageResId;
    private String name;
    private String type;
    private String description;
    private String imageName;
    private String address;
    private String city;
    private String borough;
    private String workHours1;
    private String workHours2;
    private String workHours3;
    private String phone1;
    private String phone1Hours;
    private String phone2;
    private String phone2Hours;
    private String phone3;
    private String phone3Hours;
    private String extra;
    private String extraInfo;
    private String extraInfo1;
    private String extraInfo2;
    private String addressLine;
    private String accessibility;
    private String website;
    private String email;
    private String notes;
    private Context context;

    /**
     * The Context is kept for the resource lookup in setImageName, so it must be non-null before
     * that setter runs, including when fromCursor calls it.
     */
    public Service(Context context)
    {
        this.context = context;
    }

    // --- Cursor mapping methods --- //

    static public Service fromCursor(Context context, Cursor cursor)
    {
        // The cursor must already sit on a row. The indices are fixed here, so any change to the
        // column order of the query that produced the cursor has to be mirrored below.
        Service service = new Service(context);

        // Basic data
        service.setServiceId(cursor.getInt(0));
        service.setName(cursor.getString(1));
        service.setDescription(cursor.getString(2));
        service.setType(cursor.getString(3));
        service.setImageName(cursor.getString(4));

        // Extended data
        if (cursor.getColumnCount() > 5)
        {
            service.setAddress(cursor.getString(5));
            service.setCity(cursor.getString(6));
            service.setBorough(cursor.getString(7));
            service.setWorkHours1(cursor.getString(8));
            service.setWorkHours2(cursor.getString(9));
            service.setWorkHours3(cursor.getString(10));
            // The positions do not follow the setter names. phone2 and its hours come at 11 and 12
            // and phone3 at 13. The extra info fields sit at 14 and 16, around phone3's hours at
            // 15. phone1 and its hours come last, at 23 and 24, after the coordinates at 21 and
            // 22.
            service.setPhone2(cursor.getString(11));
            service.setPhone2Hours(cursor.getString(12));
            service.setPhone3(cursor.getString(13));
            service.setExtraInfo1(cursor.getString(14));
            service.setPhone3Hours(cursor.getString(15));
            service.setExtraInfo2(cursor.getString(16));
            service.setAccessibility(cursor.getString(17));
            service.setWebsite(cursor.getString(18));
            service.setEmail(cursor.getString(19));
            service.setAddressLine(cursor.getString(20));
            // getDouble returns a primitive that autoboxes, so once this branch runs latitude and
            // longitude are never null.
            service.setLatitude(cursor.getDouble(21));
            service.setLongitude(cursor.getDouble(22));
            service.setPhone1(cursor.getString(23));
            service.setPhone1Hours(cursor.getString(24));
        }

        return service;
    }

    // --- Getters and setters --- //

    public String getPhone3()
    {
        return phone3;
    }

    public void setNotes(String notes)
    {
        this.notes = notes;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    /**
     * The three work-hour slots are separate strings; fromCursor fills them from positions 8, 9
     * and 10.
     */
    public void setWorkHours1(String workHours)
    {
        this.workHours1 = workHours;
    }

    public void setWorkHours3(String workHours)
    {
        this.workHours3 = workHours;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setBorough(String borough)
    {
        this.borough = borough;
    }

    public void setWorkHours2(String workHours)
    {
        this.workHours2 = workHours;
    }

    public void setAccessibility(String accessibility)
    {
        this.accessibility = accessibility;
    }

    public void setWebsite(String website)
    {
        this.website = website;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public void setServiceId(Integer serviceId)
    {
        this.serviceId = serviceId;
    }

    public void setImageName(String imageName)
    {
        // The lookup runs at set time, so only this setter changes imageResId; a name with no
        // matching drawable gives 0.
        this.imageResId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        this.imageName = imageName;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setLatitude(Double latitude)
    {
        this.latitude = latitude;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setLongitude(Double longitude)
    {
        this.longitude = longitude;
    }

    public void setPhone1(String phone)
    {
        this.phone1 = phone;
    }

    public void setPhone1Hours(String phoneHours)
    {
        this.phone1Hours = phoneHours;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setExtra(String extra)
    {
        this.extra = extra;
    }

    public void setExtraInfo(String extraInfo)
    {
        this.extraInfo = extraInfo;
    }

    public void setPhone2Hours(String phone2Hours)
    {
        this.phone2Hours = phone2Hours;
    }

    public void setPhone3Hours(String phone3Hours)
    {
        this.phone3Hours = phone3Hours;
    }

    public void setPhone2(String phone2)
    {
        this.phone2 = phone2;
    }

    public void setPhone3(String phone3)
    {
        this.phone3 = phone3;
    }

    public String getNotes()
    {
        return notes;
    }

    public String getCity()
    {
        return city;
    }

    public String getWorkHours1()
    {
        return workHours1;
    }

    public String getWorkHours3()
    {
        return workHours3;
    }

    public String getAddress()
    {
        return address;
    }

    public String getBorough()
    {
        return borough;
    }

    public String getWorkHours2()
    {
        return workHours2;
    }

    public String getAccessibility()
    {
        return accessibility;
    }

    public String getWebsite()
    {
        return website;
    }

    public String getEmail()
    {
        return email;
    }

    public Integer getServiceId()
    {
        return serviceId;
    }

    public Integer getImageResId()
    {
        return imageResId;
    }

    public String getImageName()
    {
        return imageName;
    }

    public String getDescription()
    {
        return description;
    }

    public Double getLatitude()
    {
        return latitude;
    }

    public String getType()
    {
        return type;
    }

    public Double getLongitude()
    {
        return longitude;
    }

    public String getPhone1()
    {
        return phone1;
    }

    public String getPhone1Hours()
    {
        return phone1Hours;
    }

    public String getName()
    {
        return name;
    }

    public String getExtra()
    {
        return extra;
    }

    public String getExtraInfo()
    {
        return extraInfo;
    }

    public String getPhone2Hours()
    {
        return phone2Hours;
    }

    public String getPhone3Hours()
    {
        return phone3Hours;
    }

    public String getPhone2()
    {
        return phone2;
    }

    public void setExtraInfo1(String extraInfo1)
    {
        this.extraInfo1 = extraInfo1;
    }

    public void setExtraInfo2(String extraInfo2)
    {
        this.extraInfo2 = extraInfo2;
    }

    public void setAddressLine(String addressLine)
    {
        this.addressLine = addressLine;
    }

    public String getExtraInfo1()
    {
        return extraInfo1;
    }

    public String getExtraInfo2()
    {
        return extraInfo2;
    }

    public String getAddressLine()
    {
        return addressLine;
    }
}
