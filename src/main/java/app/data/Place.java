/*
 * Plain holder for a place's name, address and coordinates, with no database mapping. The
 * coordinates are boxed Float, so they stay null until set, and unboxing one that is still unset
 * throws.
 */
package app.data;

// ---- Value object holding a named place with its coordinates --- //
public class Place {

    private String name;
    private String address;
    private Float latitude;
    private Float longitude;

    public Float getLatitude() { return latitude; }

    public String getAddress() { return address; }

    public String getName() { return name; }

    public Float getLongitude() { return longitude; }

    public void setLatitude(Float latitude) { this.latitude = latitude; }

    public void setAddress(String address) { this.address = address; }

    public void setName(String name) { this.name = name; }

    public void setLongitude(Float longitude) { this.longitude = longitude; }
}
