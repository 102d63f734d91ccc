/*
 * Holds one phone contact's display name and number through plain getters and setters, and both
 * stay null until set.
 */
package in.nk.app.payto.Fragments;

/**
 * A phone contact: its name and number.
 */
public class SelectUser {
    String name, phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
