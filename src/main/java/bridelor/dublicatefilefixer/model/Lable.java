/*
 * Wraps one name string in a Serializable object, so it can be passed wherever serialization is
 * required.
 */
package bridelor.dublicatefilefixer.model;

import java.io.Serializable;

public class Lable implements Serializable {
    private String Name = "";

    public Lable(String name) {
        this.Name = name;
    }

    public String getName() {
        return this.Name;
    }

    public void setName(String name) {
        this.Name = name;
    }
}
