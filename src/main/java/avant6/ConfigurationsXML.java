/*
 * Keeps an in-memory list of device configurations stored as strings, and moves it between an XML
 * file in a "config" folder and the numeric Config objects used elsewhere. parse reads each Avant6
 * element into a ConfigXML_Avant6 through getAvant6 and getTextValue, and appends it to the list.
 * add and edit copy a Config into a list entry, load_config parses an entry back into a new
 * Config, and save rewrites the whole file from the list. Every position argument indexes that
 * same list, so positions change after sort.
 */
package avant6;

import ASuite.ConfigXML;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ConfigurationsXML {

    /**
     * parse, load_config, get_num_filters and save log their failures here at SEVERE. Each checks
     * isLoggable first, so a message is only built when SEVERE is enabled.
     */
    private static final Logger LOGGER = Logger.getLogger("ASuite");
    
    private static final String ns = null;

    @SuppressWarnings("InnerClassMayBeStatic")
    private class Filter_xml {
        String ch_in = String.valueOf(0);
        String ch_out = String.valueOf(0);

        public Filter_xml() {
        }
    }

    @SuppressWarnings("InnerClassMayBeStatic")
    class ConfigXML_Avant6 extends ConfigXML {                       
        /**
         * Used when the file has no dc tag; after load_config's byte cast it becomes (byte)170 =
         * -86.
         */
        String dc = String.valueOf(170);
        Filter_xml[] filter = new Filter_xml[Config.NUM_FILTERS];             // Como decidir si es de 16 filtros???
        String fm_on;
        String out_level;
        String out_eq;
        String sat_at;
        String sat_eq;
        String sat_lnb;

        /**
         * Fills every filter slot first, so getAvant6, add and edit can write filter[i] fields
         * without null checks. The other defaults stand for any tag the file leaves out.
         */
        public ConfigXML_Avant6() {
            for (byte i=0;i<Config.NUM_FILTERS;i++) {
                filter[i] = new Filter_xml();
            }
            fm_on = String.valueOf(0);
            out_level = String.valueOf(105);
            out_eq = String.valueOf(0);
            sat_at = String.valueOf(31);
            sat_eq = String.valueOf(0);
            sat_lnb = String.valueOf(0);
        }
    }  
    
    /**
     * The one list every method works on: parse and add append to it, edit changes an entry in
     * place, sort reorders it, and save writes it out in its current order.
     */
    private ArrayList<ConfigXML_Avant6> configXML_list = new ArrayList<>();

    /**
     * Read only by load_config, to choose how many filter slots to convert and whether to read the
     * three satellite settings.
     */
    private int variante;

    public ConfigurationsXML(int variante) {
        super();
        this.variante = variante;
    }

    /**
     * Returns the shared list itself, so callers see later add, edit and sort changes. If the file
     * is missing, the list comes back unchanged. Entries are appended without clearing, so parsing
     * the same file twice holds each configuration twice. Parser, SAX and I/O failures are logged
     * and the list is returned as built so far. A non-numeric filter id throws
     * NumberFormatException, which no catch here handles, so it reaches the caller.
     */
    public ArrayList<ConfigXML_Avant6> parse(String fileName) {
        // The path is relative to the working directory, in the same "config" folder that save
        // writes to.
        File file = new File("config", fileName);
        if (!file.exists()) {
            return configXML_list;
        }
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // no DOCTYPE, so no external entities are resolved
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // Because doctype declarations are refused, a file containing a DOCTYPE fails with
            // SAXException and adds no entries.
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document dom = db.parse(file);
            //get the root elememt
            Element docEle = dom.getDocumentElement();
            // Matches Avant6 elements at any depth under the root, in document order, and that
            // order becomes the list order.
            NodeList nl = docEle.getElementsByTagName("Avant6");
            if (nl != null && nl.getLength() > 0) {
                for (int i = 0; i < nl.getLength(); i++) {
                    Element el = (Element) nl.item(i);
                    ConfigXML_Avant6 e = getAvant6(el);
                    if (e!=null) configXML_list.add(e);
                }
            }
        } catch (ParserConfigurationException pce) {
            if (LOGGER.isLoggable(Level.SEVERE)) {
                LOGGER.severe(new StringBuilder("ParserConfigurationException: ").append(pce.getMessage()).toString());
            }
        } catch (SAXException se) {
            if (LOGGER.isLoggable(Level.SEVERE)) {
                LOGGER.severe(new StringBuilder("SAXException: ").append(se.getMessage()).toString());
            }
        } catch (IOException ioe) {
            if (LOGGER.isLoggable(Level.SEVERE)) {
                LOGGER.severe(new StringBuilder("IOException: ").append(ioe.getMessage()).toString());
            }
        }
        return configXML_list;
    }
    
    /**
     * Builds a new entry from the Config by turning each setting into its decimal string, then
     * appends it. All Config.NUM_FILTERS slots are copied, whatever the variant.
     */
    public void add(String name, String ref, String zone, String date, String description, Config config) {
        ConfigXML_Avant6 config_avant = new ConfigXML_Avant6();
        config_avant.name = name;
        config_avant.ref = ref;
        config_avant.zone = zone;
        config_avant.date = date;
        config_avant.description = description;
        config_avant.dc = String.valueOf(config.dc);
        for (byte i=0; i < Config.NUM_FILTERS; i++) {
            config_avant.filter[i].ch_in = String.valueOf(config.filter[i].ch_in);
            config_avant.filter[i].ch_out = String.valueOf(config.filter[i].ch_out);
        }
        config_avant.fm_on = String.valueOf(config.fm_on);
        config_avant.out_level = String.valueOf(config.out_level);
        config_avant.out_eq = String.valueOf(config.out_eq);
        config_avant.sat_at = String.valueOf(config.sat_at);
        config_avant.sat_eq = String.valueOf(config.sat_eq);
        config_avant.sat_lnb = String.valueOf(config.sat_lnb);
        configXML_list.add(config_avant);
    }
    
    /**
     * Overwrites the fields of the entry already at position, keeping the same object in the list.
     * A position outside the list makes ArrayList.get throw IndexOutOfBoundsException, which is
     * not caught here.
     */
    public void edit(int position, String name, String ref, String zone, String date, String description, Config config) {
        ConfigXML_Avant6 config_avant = configXML_list.get(position);
        config_avant.name = name;
        config_avant.ref = ref;
        config_avant.zone = zone;
        config_avant.date = date;
        config_avant.description = description;
        config_avant.dc = String.valueOf(config.dc);
        for (byte i=0; i < Config.NUM_FILTERS; i++) {
            config_avant.filter[i].ch_in = String.valueOf(config.filter[i].ch_in);
            config_avant.filter[i].ch_out = String.valueOf(config.filter[i].ch_out);
        }
        config_avant.fm_on = String.valueOf(config.fm_on);
        config_avant.out_level = String.valueOf(config.out_level);
        config_avant.out_eq = String.valueOf(config.out_eq);
        config_avant.sat_at = String.valueOf(config.sat_at);
        config_avant.sat_eq = String.valueOf(config.sat_eq);
        config_avant.sat_lnb = String.valueOf(config.sat_lnb);
    }
    
    /**
     * Each string goes through Integer.valueOf and is then cast to byte, so only the low 8 bits
     * survive: "105" stays 105, "170" becomes -86 and "300" becomes 44. Any failure (a bad
     * position, empty or non-numeric text, or more variant filters than slots) is logged and null
     * is returned, so callers must check for null.
     */
    public Config load_config(int position){
        int value;
        try {
            Config config = new Config();
            ConfigXML_Avant6 config_xml = configXML_list.get(position);
            value=Integer.valueOf(config_xml.dc);            // Lee el dc
            config.dc=(byte)value;
            // Only the variant's filter count is converted; the remaining slots of the new Config
            // keep whatever its constructor set.
            for (byte i=0;i<Variantes.getNumFilters(variante);i++) {
                value=Integer.valueOf(config_xml.filter[i].ch_in);
                config.filter[i].ch_in=(byte)value;
                value=Integer.valueOf(config_xml.filter[i].ch_out);
                config.filter[i].ch_out=(byte)value;
            }
            value=Integer.valueOf(config_xml.fm_on);
            config.fm_on=(byte)value;
            value=Integer.valueOf(config_xml.out_level);
            config.out_level=(byte)value;
            value=Integer.valueOf(config_xml.out_eq);
            config.out_eq=(byte)value;            
            // For a variant without satellite support these three settings are skipped, and the
            // new Config keeps its own values for them.
            if (Variantes.hasSatelite(variante)) {
                value=Integer.valueOf(config_xml.sat_at);
                config.sat_at=(byte)value;
                value=Integer.valueOf(config_xml.sat_eq);
                config.sat_eq=(byte)value;
                value=Integer.valueOf(config_xml.sat_lnb);
                config.sat_lnb=(byte)value;
            }
            config.fill_list_filters();
            return config;
        } catch (Exception e) {
            if (LOGGER.isLoggable(Level.SEVERE)) {
                LOGGER.severe(new StringBuilder("Load_config positon :").append(position).append(" Exception: ").append(e.getMessage()).toString());
            }
            return null;
        }
    }      

    /**
     * Counts the slots, across all Config.NUM_FILTERS of them, whose ch_out parses to non-zero.
     * For ch_out values "0", "3", "0", "5" and "0" in every other slot, the result is 2.
     * Byte.valueOf accepts only -128 to 127, so "170" throws here even though load_config would
     * wrap it. That failure, or a bad position, is logged and 0 is returned.
     */
    public int get_num_filters(int position) {
        Byte ch_out=0;
        int num_filters=0;
        try {
            ConfigXML_Avant6 config_xml = configXML_list.get(position);
            for (int i=0;i<Config.NUM_FILTERS;i++) {
                ch_out=Byte.valueOf(config_xml.filter[i].ch_out); 
                if (ch_out!=0) num_filters++;
            }
            return num_filters;
        } catch (Exception e) {
            if (LOGGER.isLoggable(Level.SEVERE)) {
                LOGGER.severe(new StringBuilder("get_num_filters positon :").append(position).append(" Exception: ").append(e.getMessage()).toString());
            }
            return 0;
        }
    }

    /**
     * Rebuilds the whole file from the list in its current order, replacing earlier content.
     * Returns true only after the transform completes, and false after any logged parser,
     * transform or I/O failure. Every filter slot and all six numeric settings are written for
     * each entry, whatever the variant.
     */
    public boolean save(String filename) {
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // root elements
            Document doc = docBuilder.newDocument();
            doc.setXmlStandalone(true);
            Element rootElement = doc.createElement("Configurations");
            doc.appendChild(rootElement);

            for (ConfigXML_Avant6 configXML : configXML_list) {
                // Avant6 element
                Element avant = doc.createElement("Avant6");
                avant.setAttribute("ref",configXML.ref);
                avant.setAttribute("zone",configXML.zone);
                avant.setAttribute("name",configXML.name);
                avant.setAttribute("date",configXML.date);
                avant.setAttribute("description",configXML.description);
                // dc
                Element element = doc.createElement("dc");
                element.appendChild(doc.createTextNode(configXML.dc));
                avant.appendChild(element);

                // filtros
                for (int i=0; i<Config.NUM_FILTERS; i++) {
                    element = doc.createElement("filter");
                    // The single-space text node makes the element serialize with separate start
                    // and end tags instead of an empty-element tag; getAvant6 reads only the
                    // attributes.
                    element.appendChild(doc.createTextNode(" "));
                    // The array index is written as id so that getAvant6 can put each slot back in
                    // the same place.
                    element.setAttribute("id",String.valueOf(i));
                    element.setAttribute("ch_in",configXML.filter[i].ch_in);
                    element.setAttribute("ch_out",configXML.filter[i].ch_out);
                    avant.appendChild(element);
                }

                // fm_on
                element = doc.createElement("fm_on");
                element.appendChild(doc.createTextNode(configXML.fm_on));
                avant.appendChild(element);

                // out_level
                element = doc.createElement("out_level");
                element.appendChild(doc.createTextNode(configXML.out_level));
                avant.appendChild(element);

                // out_eq
                element = doc.createElement("out_eq");
                element.appendChild(doc.createTextNode(configXML.out_eq));
                avant.appendChild(element);

                // sat_at
                element = doc.createElement("sat_at");
                element.appendChild(doc.createTextNode(configXML.sat_at));
                avant.appendChild(element);

                // sat_eq
                element = doc.createElement("sat_eq");
                element.appendChild(doc.createTextNode(configXML.sat_eq));
                avant.appendChild(element);

                // sat_lnb
                element = doc.createElement("sat_lnb");
                element.appendChild(doc.createTextNode(configXML.sat_lnb));
                avant.appendChild(element);

                // append end element

                rootElement.appendChild(avant);
            }

            // write the content into xml file
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // An Apache-namespace output property that sets a two-space indent on transformers
            // that recognise it; INDENT alone leaves the amount to the implementation.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            DOMSource source = new DOMSource(doc);
            File dir = new File("config");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file=new File(dir,filename);
            if (!file.exists()) {
                file.createNewFile();
            }
            StreamResult result = new StreamResult(file);
            transformer.transform(source, result);
            return true;
        } catch (ParserConfigurationException pce) {
            if (LOGGER.isLoggable(Level.SEVERE)) {
                LOGGER.severe(new StringBuilder("ParserConfigurationException: ").append(pce.getMessage()).toString());
            }
        } catch (TransformerException tfe) {
            if (LOGGER.isLoggable(Level.SEVERE)) {
                LOGGER.severe(new StringBuilder("TransformerException: ").append(tfe.getMessage()).toString());
            }
        } catch (IOException e)  {
            if (LOGGER.isLoggable(Level.SEVERE)) {
                LOGGER.severe(new StringBuilder("IOException: ").append(e.getMessage()).toString());
            }
        }
        return false;
    }
    
    /**
     * Orders the list by name, ignoring case. Collections.sort is stable, so entries with equal
     * names keep their relative order. Positions passed to edit, load_config and get_num_filters
     * refer to the new order afterwards.
     */
    public void sort() {
        Collections.sort(configXML_list, new Comparator<ConfigXML>() {
            @Override
            public int compare(ConfigXML conf1, ConfigXML conf2)
            {
                return conf1.name.compareToIgnoreCase(conf2.name);
            }
        });
    }

    /**
     * I take a xml element and try to convert it into a ConfigXML_Avant6 object.
     * @param elemento
     * @return Avant6
     */
    private ConfigXML_Avant6 getAvant6 (Element elemento) {
        ConfigXML_Avant6 config_XML = null;
        if (elemento!=null) {
            String attr=null;
            String value=null;
            config_XML = new ConfigXML_Avant6();
            // DOM getAttribute returns an empty string, not null, for an absent attribute, so a
            // missing attribute leaves the field as an empty string.
            attr=elemento.getAttribute("name");
            if (attr!=null) config_XML.name=attr;
            attr=elemento.getAttribute("ref");
            if (attr!=null) config_XML.ref=attr;
            attr=elemento.getAttribute("zone");
            if (attr!=null) config_XML.zone=attr;
            attr=elemento.getAttribute("date");
            if (attr!=null) config_XML.date=attr;
            attr=elemento.getAttribute("description");
            if (attr!=null) config_XML.description=attr;
            // Each text setting keeps its constructor default when its tag is absent. If a tag
            // appears more than once below this element, the first one wins.
            value=getTextValue(elemento,"dc");         // lee el dc
            if (value!=null) config_XML.dc=value;
            
            NodeList nodos_filter = elemento.getElementsByTagName("filter");
            if (nodos_filter != null && nodos_filter.getLength() > 0) {
                for (int i = 0; i < nodos_filter.getLength(); i++) {
                    Element element_filter = (Element) nodos_filter.item(i);
                    value = element_filter.getAttribute("id");
                    // A later filter element with the same id overwrites an earlier one, and an id
                    // not below filter.length is skipped.
                    int id = Integer.valueOf(value);                  
                    if (id < config_XML.filter.length){
                        // An absent ch_in or ch_out attribute stores an empty string, which later
                        // makes load_config return null.
                        config_XML.filter[id].ch_in = element_filter.getAttribute("ch_in");
                        config_XML.filter[id].ch_out = element_filter.getAttribute("ch_out");
                    }
                }
            }         
        
            value=getTextValue(elemento,"fm_on");         // lee el fm_on
            if (value!=null) config_XML.fm_on=value;
            value=getTextValue(elemento,"out_level");    // lee el out_level
            if (value!=null) config_XML.out_level=value;
            value=getTextValue(elemento,"out_eq");        // lee el out_eq
            if (value!=null) config_XML.out_eq=value;
            value=getTextValue(elemento,"sat_at");        // lee el sat_at
            if (value!=null) config_XML.sat_at=value;
            value=getTextValue(elemento,"sat_eq");        // lee el sat_eq
            if (value!=null) config_XML.sat_eq=value;
            value=getTextValue(elemento,"sat_lnb");       // lee el sat_lnb
            if (value!=null) config_XML.sat_lnb=value;    
        }
        return config_XML;
    }

    /**
     * I take a xml element and the tag name, look for the tag and get
     * the text content.
     * For example for <employee><name>John</name></employee> xml snippet if
     * the Element points to employee node and tagName is 'name' I will return John.
    */
    private static String getTextValue(Element ele, String tagName) {
        String textVal=null;
        NodeList nl = ele.getElementsByTagName(tagName);
        if(nl != null && nl.getLength() > 0) {
            Element el = (Element)nl.item(0);
            // Returns the value of the first child, so for <dc>170</dc> the result is "170".
            textVal = el.getFirstChild().getNodeValue();
        }
        return textVal;
    }
    
    /**
     * I take a xml element and the tag name, look for the tag and get
     * the attribute.
     * For example for <employee><name first="John"/></employee> xml snippet if
     * the Element points to employee node and tagName is 'name' and attrName is
     * 'first' I will return John.
     */
    private static String getAttrValue(Element ele, String tagName, String attrName) {
        String attrVal=null;
        NodeList nl = ele.getElementsByTagName(tagName);
        if(nl != null && nl.getLength() > 0) {
            Element el = (Element)nl.item(0);
            attrVal = el.getAttribute(attrName);
        }
        return attrVal;
    }
}
