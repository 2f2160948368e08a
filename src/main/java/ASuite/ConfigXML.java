/*
 * Holds five descriptive strings for one configuration record; the no-argument constructor sets
 * each to an empty string so no field starts null, while the other stores its arguments as given.
 */
package ASuite;

public class ConfigXML 
{
	public String name;
    public String ref;
    public String zone;
    public String date;
    public String description;
    
    public ConfigXML()
    {
    	this.name = "";
    	this.ref = "";
    	this.zone = "";
    	this.date = "";
    	this.description = "";
    }

    public ConfigXML( String name, String ref, String zone, String date, String description )
    {
    	this.name = name;
    	this.ref = ref;
    	this.zone = zone;
    	this.date = date;
    	this.description = description;
    }
}
