/*
 * Keeps a list of Calrotor configurations as text, reads them from an XML file under the relative
 * "config" directory, and writes the whole list back to such a file. parse appends one entry per
 * Calrotor element, add appends one copied from a Config, edit overwrites an entry in place, and
 * sort reorders the list by name. load_config turns an entry back into a Config by parsing each
 * string and narrowing it to a byte, and get_num_filters counts the entry's used filters. All of
 * these share configXML_list, and the integer positions that edit, load_config and get_num_filters
 * take are indexes into it, so after sort a position can point at a different entry.
 */
package calrotor;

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

/**
 * Holds Calrotor configurations as text, read from and written to a file in the "config" directory
 * relative to the working directory. Values stay strings until load_config converts them to bytes.
 */
public class ConfigurationsXML {

    /**
     * Every parse, load and save failure in this class is logged at SEVERE to the shared "ASuite"
     * logger, each behind an isLoggable check.
     */
    private final static Logger LOGGER = Logger.getLogger("ASuite");

    //No namespace
    private static final String ns = null;

    /**
     * The one list every method reads or changes; parse returns this same object, so the caller's
     * reference also sees later add, edit and sort changes.
     */
    private ArrayList<ConfigXML_CalroTor> configXML_list = new ArrayList<ConfigXML_CalroTor>();

    /**
     * Fixed at construction and used only by load_config, where it sets how many filters are
     * converted and which satellite or CATV fields are read.
     */
    private int variante;

    /**
     * Input and output channel of one filter, kept as decimal text. Both start as "0", and
     * get_num_filters counts a filter only when ch_out is non-zero, so a default filter is not
     * counted.
     */
    private class Filter_xml {
        String ch_in;
        String ch_out;

        public Filter_xml() {
            ch_in = String.valueOf(0);
            ch_out = String.valueOf(0);
        }
    }

    /**
     * One stored configuration: the header fields inherited from ConfigXML plus device settings,
     * all as strings. Keeping text lets getCalroTor store whatever the file holds; numbers are
     * parsed only in load_config and get_num_filters, which catch and log bad text.
     */
    class ConfigXML_CalroTor extends ConfigXML {

        String dc;
        /**
         * Always Config.NUM_FILTERS slots, each filled by the constructor, so add, edit and
         * getCalroTor can write filter[i] fields without null checks.
         */
        Filter_xml filter[] = new Filter_xml[Config.NUM_FILTERS];
        String fm_on;
        String out_level;
        String out_eq;
        String sat_at;  //Atenuacion de la entrada SAT.
        String sat_eq;
        String sat_lnb;

        /**
         * These defaults survive for any value the XML leaves out: dc "170", every filter "0",
         * fm_on "0", output level at Config.OUTPUT_LEVEL_MAX, out_eq at Config.OUTPUT_EQ_MIN and
         * the three sat fields at their Config defaults.
         */
        public ConfigXML_CalroTor() {
            dc = String.valueOf(170);
            for (byte i = 0; i < Config.NUM_FILTERS; i++)
                filter[i] = new Filter_xml();
            fm_on = String.valueOf(0);
            out_level = String.valueOf(Config.OUTPUT_LEVEL_MAX);
            out_eq = String.valueOf(Config.OUTPUT_EQ_MIN);
            sat_at = String.valueOf(Config.SAT_AT_DEFAULT);
            sat_eq = String.valueOf(Config.SAT_EQ_DEFAULT);
            sat_lnb = String.valueOf(Config.SAT_LNB_DEFAULT);
        }
    }


    /**
     * Starts with an empty list; nothing is read from disk until parse is called.
     */
    public ConfigurationsXML(int variante) {

        this.variante = variante;
    }

    /**
     * Resolves fileName against "config" in the working directory. If the file does not exist the
     * list is returned unchanged and nothing is logged; otherwise each Calrotor element becomes a
     * new entry appended after the existing ones.
     */
    public ArrayList<ConfigXML_CalroTor> parse(String fileName) {

        File file = new File("config", fileName);
        if (!file.exists())
            return configXML_list;
        try {

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Reject DOCTYPE declarations so no external entities are resolved
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder db = dbf.newDocumentBuilder();

            Document dom = db.parse(file);

            // The root element's name is not checked; any root works as long as Calrotor elements
            // appear below it.
            Element docEle = dom.getDocumentElement();

            // getElementsByTagName matches Calrotor elements at any depth, not only direct children.
            NodeList nl = docEle.getElementsByTagName("Calrotor");

            if (nl != null && nl.getLength() > 0) {
                for (int i = 0; i < nl.getLength(); i++) {

                    // The cast holds because getElementsByTagName returns only Element nodes.
                    Element el = (Element) nl.item(i);
                    // getCalroTor returns null only when handed null, so every matched element
                    // normally adds one entry.
                    ConfigXML_CalroTor e = getCalroTor(el);
                    if (e != null)
                        configXML_list.add(e);
                }
            }

        } catch (ParserConfigurationException pce) {
            // On a parse or read error the entries added before the failure are still returned.
            // Runtime exceptions from getCalroTor, such as NumberFormatException for a non-numeric
            // filter id, are not caught and reach the caller.
            if (LOGGER.isLoggable(Level.SEVERE))
                LOGGER.severe("ParserConfigurationException: " + pce.getMessage());

        } catch (SAXException se) {
            if (LOGGER.isLoggable(Level.SEVERE))
                LOGGER.severe("SAXException: " + se.getMessage());

        } catch (IOException ioe) {
            if (LOGGER.isLoggable(Level.SEVERE))
                LOGGER.severe("IOException: " + ioe.getMessage());
        }

        return configXML_list;
    }


    /**
     * Add new Configuration
     */
    public void add(String name, String ref, String zone, String date, String description, Config config) {

        // Copies each Config value into a new entry as decimal text, always for all
        // Config.NUM_FILTERS filters and all three sat fields whatever the variant, and appends it
        // at the end; the list stays in insertion order until sort is called.
        ConfigXML_CalroTor config_calrotor = new ConfigXML_CalroTor();
        config_calrotor.name = name;
        config_calrotor.ref = ref;
        config_calrotor.zone = zone;
        config_calrotor.date = date;
        config_calrotor.description = description;

        config_calrotor.dc = String.valueOf(config.dc);
        for (byte i = 0; i < Config.NUM_FILTERS; i++) {
            config_calrotor.filter[i].ch_in = String.valueOf(config.filter[i].ch_in);
            config_calrotor.filter[i].ch_out = String.valueOf(config.filter[i].ch_out);
        }
        config_calrotor.fm_on = String.valueOf(config.fm_on);
        config_calrotor.out_level = String.valueOf(config.out_level);
        config_calrotor.out_eq = String.valueOf(config.out_eq);
        config_calrotor.sat_at = String.valueOf(config.sat_at);
        config_calrotor.sat_eq = String.valueOf(config.sat_eq);
        config_calrotor.sat_lnb = String.valueOf(config.sat_lnb);

        configXML_list.add(config_calrotor);
    }


    /**
     * Edit Configuration
     */
    public void edit(int position, String name, String ref, String zone, String date, String description, Config config) {

        // A position outside the list throws IndexOutOfBoundsException, which edit does not catch.
        // The existing object is changed in place rather than replaced, so any reference to it
        // sees the new values.
        ConfigXML_CalroTor config_calrotor = configXML_list.get(position);
        config_calrotor.name = name;
        config_calrotor.ref = ref;
        config_calrotor.zone = zone;
        config_calrotor.date = date;
        config_calrotor.description = description;

        config_calrotor.dc = String.valueOf(config.dc);
        for (byte i = 0; i < Config.NUM_FILTERS; i++) {
            config_calrotor.filter[i].ch_in = String.valueOf(config.filter[i].ch_in);
            config_calrotor.filter[i].ch_out = String.valueOf(config.filter[i].ch_out);
        }
        config_calrotor.fm_on = String.valueOf(config.fm_on);
        config_calrotor.out_level = String.valueOf(config.out_level);
        config_calrotor.out_eq = String.valueOf(config.out_eq);
        config_calrotor.sat_at = String.valueOf(config.sat_at);
        config_calrotor.sat_eq = String.valueOf(config.sat_eq);
        config_calrotor.sat_lnb = String.valueOf(config.sat_lnb);
    }


    /**
     * Builds a fresh Config for this variant and overwrites its fields from the entry at position.
     * Any exception, such as a bad position or non-numeric text, is logged and the method returns
     * null, so callers must check for null.
     */
    public Config load_config(int position) {

        try {
            Config config = new Config(variante);
            ConfigXML_CalroTor config_xml = configXML_list.get(position);
            // Parsed as int and then cast, so only the low 8 bits are kept: the default dc "170"
            // becomes (byte) -86, and "300" would become 44.
            int value = Integer.valueOf(config_xml.dc);
            config.dc = (byte) value;
            // Only the variant's own filter count is converted; any further slots keep what new
            // Config(variante) set.
            for (byte i = 0; i < Variantes.getNumFilters(variante); i++) {
                value = Integer.valueOf(config_xml.filter[i].ch_in);
                config.filter[i].ch_in = (byte) value;
                value = Integer.valueOf(config_xml.filter[i].ch_out);
                config.filter[i].ch_out = (byte) value;
            }
            value = Integer.valueOf(config_xml.fm_on);
            config.fm_on = (byte) value;
            value = Integer.valueOf(config_xml.out_level);
            config.out_level = (byte) value;
            value = Integer.valueOf(config_xml.out_eq);
            config.out_eq = (byte) value;

            // Satellite variants take all three sat fields, and CATV variants take attenuation and
            // equalisation but not sat_lnb. A variant that reports both goes through the satellite
            // branch because it is tested first, and a variant with neither keeps Config's own sat
            // values.
            if (Variantes.hasSatelite(variante)) {
                value = Integer.valueOf(config_xml.sat_at);
                config.sat_at = (byte) value;
                value = Integer.valueOf(config_xml.sat_eq);
                config.sat_eq = (byte) value;
                value = Integer.valueOf(config_xml.sat_lnb);
                config.sat_lnb = (byte) value;
            } else if (Variantes.hasCATV(variante)) {
                value = Integer.valueOf(config_xml.sat_at);
                config.sat_at = (byte) value;
                value = Integer.valueOf(config_xml.sat_eq);
                config.sat_eq = (byte) value;
            }

            // Runs only after every field has been set, so it sees the loaded values.
            config.fill_list_filters();
            return config;
        } catch (Exception e) {
            if (LOGGER.isLoggable(Level.SEVERE))
                LOGGER.severe("Load_config positon :" + position + " Exception: " + e.getMessage());
            return null;
        }
    }


    /**
     * Counts filters whose ch_out is non-zero across all Config.NUM_FILTERS slots, whatever the
     * variant. Example: ch_out "3", "0", "5" and "0" in every other slot gives 2. Byte.valueOf
     * accepts only -128 to 127, so any ch_out outside that range, non-numeric text or a bad
     * position makes the method log and return 0.
     */
    public int get_num_filters(int position) {

        Byte ch_out = (byte) 0;
        int num_filters = 0;

        try {
            ConfigXML_CalroTor config_xml = configXML_list.get(position);

            for (int i = 0; i < Config.NUM_FILTERS; i++) {
                ch_out = Byte.valueOf(config_xml.filter[i].ch_out);
                if (ch_out != 0)
                    num_filters++;
            }
        } catch (Exception e) {
            if (LOGGER.isLoggable(Level.SEVERE))
                LOGGER.severe("get_num_filters positon :" + position + " Exception: " + e.getMessage());
            return 0;
        }

        return num_filters;
    }

    /**
     * Write to file
     */
    public boolean save(String filename) {

        // Builds a new DOM from the whole list and writes it to config/filename, creating the
        // directory and the file when they are missing. Returns false after logging on a parser,
        // transformer or I/O error, and true otherwise.
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // root element
            Document doc = docBuilder.newDocument();
            doc.setXmlStandalone(true);
            Element rootElement = doc.createElement("Configurations");
            doc.appendChild(rootElement);

            Element avant;
            for (ConfigXML_CalroTor configXML : configXML_list) {

                // getCalroTor looks attributes up by name, so their order here does not matter
                // when reading back.
                avant = doc.createElement("Calrotor");
                avant.setAttribute("ref", configXML.ref);
                avant.setAttribute("zone", configXML.zone);
                avant.setAttribute("name", configXML.name);
                avant.setAttribute("date", configXML.date);
                avant.setAttribute("description", configXML.description);

                //  dc
                Element element = doc.createElement("dc");
                // Stored as the element's only child text, which getTextValue reads back as the
                // first child's value.
                element.appendChild(doc.createTextNode(configXML.dc));
                avant.appendChild(element);

                // filters
                for (int i = 0; i < Config.NUM_FILTERS; i++) {
                    element = doc.createElement("filter");
                    // The single-space text keeps the element from being written as an empty tag.
                    // getCalroTor reads only its attributes.
                    element.appendChild(doc.createTextNode(" "));
                    // The id is the array index, which getCalroTor uses to put each pair of
                    // channels back into the same slot.
                    element.setAttribute("id", String.valueOf(i));
                    element.setAttribute("ch_in", configXML.filter[i].ch_in);
                    element.setAttribute("ch_out", configXML.filter[i].ch_out);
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

                rootElement.appendChild(avant);
            }


            // write the content into xml file -->

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            // INDENT adds line breaks; the xslt indent-amount property sets two spaces per level
            // on transformers that support it.
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            DOMSource source = new DOMSource(doc);
            // Relative path, so it is resolved against the working directory, the same place parse
            // reads from.
            File dir = new File("config");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(dir, filename);
            if (!file.exists())
                file.createNewFile();

            // A StreamResult on a File writes from the start of the file, so its earlier contents
            // are replaced.
            StreamResult result = new StreamResult(file);
            transformer.transform(source, result);

        } catch (ParserConfigurationException pce) {
            if (LOGGER.isLoggable(Level.SEVERE))
                LOGGER.severe("ParserConfigurationException: " + pce.getMessage());
            return false;
        } catch (TransformerException tfe) {
            if (LOGGER.isLoggable(Level.SEVERE))
                LOGGER.severe("TransformerException: " + tfe.getMessage());
            return false;
        } catch (IOException e) {
            if (LOGGER.isLoggable(Level.SEVERE))
                LOGGER.severe("IOException: " + e.getMessage());
            return false;
        }

        return true;
    }


    /**
     * Orders entries by name ignoring case; Collections.sort is stable, so entries with equal
     * names keep their relative order. A null name makes compareToIgnoreCase throw
     * NullPointerException.
     */
    public void sort() {

        Collections.sort(configXML_list, new Comparator<ConfigXML>() {
            @Override
            public int compare(ConfigXML c1, ConfigXML c2) {
                return c1.name.compareToIgnoreCase(c2.name);
            }
        });
    }


    /*** Parse XML --> */

    private ConfigXML_CalroTor getCalroTor(Element elemento) {

        // Starts from a default entry and overwrites only what the element supplies. DOM
        // getAttribute returns an empty string, not null, when an attribute is absent, so a
        // missing header attribute becomes "" rather than keeping the inherited value.
        ConfigXML_CalroTor config_XML = null;

        if (elemento != null) {

            config_XML = new ConfigXML_CalroTor();

            String attr = elemento.getAttribute("name");
            if (attr != null)
                config_XML.name = attr;

            attr = elemento.getAttribute("ref");
            if (attr != null)
                config_XML.ref = attr;

            attr = elemento.getAttribute("zone");
            if (attr != null)
                config_XML.zone = attr;

            attr = elemento.getAttribute("date");
            if (attr != null)
                config_XML.date = attr;

            attr = elemento.getAttribute("description");
            if (attr != null)
                config_XML.description = attr;

            String value = getTextValue(elemento, "dc");
            if (value != null)
                config_XML.dc = value;

            // Matches filter elements at any depth below this Calrotor.
            NodeList nodos_filter = elemento.getElementsByTagName("filter");
            // Matching filters are read in document order, so a later filter with the same id
            // overwrites an earlier one.
            if (nodos_filter != null && nodos_filter.getLength() > 0) {
                for (int i = 0; i < nodos_filter.getLength(); i++) {
                    Element element_filter = (Element) nodos_filter.item(i);
                    value = element_filter.getAttribute("id");
                    // A missing id reads as "", which makes Integer.valueOf throw
                    // NumberFormatException; ids at or above the array length are skipped without
                    // notice.
                    int id = Integer.valueOf(value);
                    if (id < config_XML.filter.length) {
                        // Missing ch_in or ch_out attributes are stored as "", which load_config
                        // then fails to parse.
                        config_XML.filter[id].ch_in = element_filter.getAttribute("ch_in");
                        config_XML.filter[id].ch_out = element_filter.getAttribute("ch_out");
                    }
                }
            }

            value = getTextValue(elemento, "fm_on");
            if (value != null)
                config_XML.fm_on = value;

            value = getTextValue(elemento, "out_level");
            if (value != null)
                config_XML.out_level = value;

            value = getTextValue(elemento, "out_eq");
            if (value != null)
                config_XML.out_eq = value;

            value = getTextValue(elemento, "sat_at");
            if (value != null)
                config_XML.sat_at = value;

            value = getTextValue(elemento, "sat_eq");
            if (value != null)
                config_XML.sat_eq = value;

            value = getTextValue(elemento, "sat_lnb");
            if (value != null)
                config_XML.sat_lnb = value;
        }

        return config_XML;
    }

    /**
     * I take a xml element and the tag name, look for the tag and get
     * the text content
     * i.e for <Classepkmn>Garcomon</Classepkmn>
     * if the tag==Classepkmn, I will return Garcomon
     */
    private static String getTextValue(Element ele, String tagName) {
        String textVal = null;
        NodeList nl = ele.getElementsByTagName(tagName);
        if (nl != null && nl.getLength() > 0) {
            Element el = (Element) nl.item(0);
            // Uses the first matching element at any depth below ele, and returns its text
            // unchanged: <dc>170</dc> gives "170", while <dc> 170 </dc> keeps the spaces. An empty
            // element such as <dc/> has no first child, so getFirstChild returns null and
            // getNodeValue throws NullPointerException.
            textVal = el.getFirstChild().getNodeValue();
        }

        return textVal;
    }

    /**
     * Returns the given attribute of the first element with the tag name
     */
    private static String getAttrValue(Element ele, String tagName, String attrName) {
        // Returns null when no element has the tag name, and an empty string when the first match
        // lacks the attribute.
        String attrVal = null;
        NodeList nl = ele.getElementsByTagName(tagName);
        if (nl != null && nl.getLength() > 0) {
            Element el = (Element) nl.item(0);
            attrVal = el.getAttribute(attrName);
        }
        return attrVal;
    }

}	 /* **** END **** */
