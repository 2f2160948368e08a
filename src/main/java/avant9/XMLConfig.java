/*
 * Loads and stores lists of Avant9 settings as XML files in a config directory relative to the
 * working directory. parse reads every Avant9 element of a file into an Avant9 record. getAvant9
 * fills each record through two helpers: getTextValue for the text of child elements, and
 * getAttrValue for the channel attributes of VHF_on. save goes the other way, building a
 * ConfigureAvant9 document with one Avant9 element per record and writing it indented. Both
 * directions use the same tag and attribute names, so parse reads the layout that save writes, and
 * every value stays a string without being checked or converted.
 */
package avant9;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Its public entry points, parse and save, are static, so callers need no instance to load or
 * store a list.
 */
public class XMLConfig {
    /**
     * Plain holder for one Avant9 element. Every value, numbers included, is kept as the raw
     * string text from the file. The fields are package-private, so code in this package reads and
     * writes them directly.
     */
    public static class Avant9{
        /**
         * These attribute fields start as empty strings. DOM getAttribute yields an empty string
         * for an absent attribute, so after parsing they hold either the attribute text or ''.
         */
        String name="", ref="", zone="", date="", description="";
        /**
         * Only uhf_ce starts as ''. Every other child-element field here and below stays null when
         * its tag is missing from the parsed element. The fN_ini and fN_fin pairs come from the
         * tags F0_ini to F9_fin, for example F1_ini 24 and F1_fin 26 in the sample below.
         */
        String uhf_ce="", uhf_dc, f0_ini, f0_fin, f1_ini, f1_fin, f2_ini, f2_fin, f3_ini, f3_fin, f4_ini, f4_fin;
        String f5_ini, f5_fin, f6_ini, f6_fin, f7_ini, f7_fin, f8_ini, f8_fin, f9_ini, f9_fin, uhf_sal, uhf_eq;
        String fi_at, fi_eq, fi_lnb;
        /**
         * vhf_ch0 to vhf_ch7 come from the attributes ch0 to ch7 of the VHF_on child rather than
         * from separate tags, while vhf_on holds that element's text.
         */
        String vhf_on, vhf_ch0, vhf_ch1, vhf_ch2, vhf_ch3, vhf_ch4, vhf_ch5, vhf_ch6, vhf_ch7, fm_on;
    }
    private Document dom;

    /**
     * Sample document in the layout parse expects: a ConfigureAvant9 root holding Avant9 elements
     * with ref, zone, name, date and description attributes and one value per child. Its VHF_on
     * has no ch attributes, so parsing it would set vhf_ch0 to vhf_ch7 to empty strings.
     */
    private String configXML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
            "<ConfigureAvant9>\n" +
            "<Avant9 ref=\"532001\" zone=\"Santiago1\" name=\"aaa\" date=\"15/09/2015\" description = \"ConfiguraciÃ³n zona de Santiago 1\">\n" +
            "    <UHF_ce>0</UHF_ce>\n" +
            "    <UHF_dc>0</UHF_dc>\n" +
            "    <F0_ini>21</F0_ini><F0_fin>21</F0_fin>\n" +
            "    <F1_ini>24</F1_ini><F1_fin>26</F1_fin>\n" +
            "    <F2_ini>0</F2_ini><F2_fin>0</F2_fin>\n" +
            "    <F3_ini>0</F3_ini><F3_fin>0</F3_fin>\n" +
            "    <F4_ini>30</F4_ini><F4_fin>31</F4_fin>\n" +
            "    <F5_ini>0</F5_ini><F5_fin>0</F5_fin>\n" +
            "    <F6_ini>44</F6_ini><F6_fin>44</F6_fin>\n" +
            "    <F7_ini>0</F7_ini><F7_fin>0</F7_fin>\n" +
            "    <F8_ini>50</F8_ini><F8_fin>52</F8_fin>\n" +
            "    <F9_ini>54</F9_ini><F9_fin>55</F9_fin>\n" +
            "    <UHF_sal>115</UHF_sal>\n" +
            "    <UHF_eq>0</UHF_eq>\n" +
            "    <FI_at>1</FI_at>\n" +
            "    <FI_eq>2</FI_eq>\n" +
            "    <FI_lnb>3</FI_lnb>\n" +
            "    <VHF_on>1</VHF_on>\n" +
            "    <FM_on>1</FM_on>\n" +
            "</Avant9>\n</ConfigureAvant9>";
    private static final String ns = null;

    /**
     * Never returns null. The list is empty when the file is missing, when it holds no Avant9
     * elements, or when configuring or parsing fails. On failure the stack trace is printed
     * instead of the exception being thrown.
     */
    public static ArrayList<Avant9> parse(String fileName){
        File file;
        ArrayList<Avant9> avant9s = new ArrayList<>();

        // fileName is resolved inside a relative config directory, so the result depends on the
        // process working directory; save writes to the same place.
        file = new File("config", fileName);

        if(!file.exists())
            return avant9s;

        try
        {
            //get a factory
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            //no external entities or DTDs
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // This key is an Apache Xerces feature, which the parser built into the JDK also
            // recognizes. If a parser rejects any of these setFeature calls, it throws
            // ParserConfigurationException, and parse then returns the empty list.
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // Entity references are kept as nodes in the tree rather than being replaced by their
            // replacement text.
            dbf.setExpandEntityReferences(false);
            //get a new instance of parser
            DocumentBuilder db = dbf.newDocumentBuilder();
            //parse the XML file and get the DOM object
            Document dom = db.parse(file);

            Element docEle = dom.getDocumentElement();

            //get a nodelist of <Avant9> elements
            NodeList nl = docEle.getElementsByTagName("Avant9");
            // getElementsByTagName matches Avant9 elements at any depth below the root, in
            // document order, so the returned list follows the order of the file.
            if(nl != null && nl.getLength() > 0) {
                for (int i = 0; i < nl.getLength(); i++) {
                    //get the Avant9 element
                    Element el = (Element) nl.item(i);
                    //get the Avant9 object
                    Avant9 e = getAvant9(el);
                    //add it to list
                    if(e != null)
                        avant9s.add(e);
                }
                return avant9s;
            }

        }catch(ParserConfigurationException pce) {
            pce.printStackTrace();
        }catch(SAXException se) {
            se.printStackTrace();
        }catch(IOException ioe) {
            ioe.printStackTrace();
        }

        return avant9s;
    }

    /**
     * I take a Avant9 element and read the values in, create
     * a Avant9 object and return it
     * */
    private static Avant9 getAvant9(Element elemento) {

        // Null input gives null, which parse skips. Otherwise a new record is filled field by
        // field, and a field is overwritten only when its lookup returns non-null, so missing tags
        // keep the defaults set in Avant9.
        Avant9 avant9 = null;
        if(elemento != null) {
            avant9 = new Avant9();

            // getAttribute returns '' for an absent attribute, so these five fields end up as the
            // attribute text or ''.
            String attr = elemento.getAttribute("name");
            if(attr != null)
                avant9.name = attr;

            attr = elemento.getAttribute("ref");
            if(attr != null)
                avant9.ref = attr;

            attr = elemento.getAttribute("zone");
            if(attr != null)
                avant9.zone = attr;

            attr = elemento.getAttribute("date");
            if(attr != null)
                avant9.date = attr;

            attr = elemento.getAttribute("description");
            if(attr != null)
                avant9.description = attr;

            // Each lookup searches all descendants of the Avant9 element and takes the first
            // match, so <F1_ini>24</F1_ini> sets f1_ini to "24". A missing tag returns null and
            // leaves the field unchanged, while an empty tag gives ''.
            String value = getTextValue(elemento,"UHF_ce");
            if(value != null)
                avant9.uhf_ce = value;

            value = getTextValue(elemento,"UHF_dc");
            if(value != null)
                avant9.uhf_dc = value;

            value = getTextValue(elemento,"F0_ini");
            if(value != null)
                avant9.f0_ini = value;

            value = getTextValue(elemento,"F0_fin");
            if(value != null)
                avant9.f0_fin = value;

            value = getTextValue(elemento,"F1_ini");
            if(value != null)
                avant9.f1_ini = value;

            value = getTextValue(elemento,"F1_fin");
            if(value != null)
                avant9.f1_fin = value;

            value = getTextValue(elemento,"F2_ini");
            if(value != null)
                avant9.f2_ini = value;

            value = getTextValue(elemento,"F2_fin");
            if(value != null)
                avant9.f2_fin = value;

            value = getTextValue(elemento,"F3_ini");
            if(value != null)
                avant9.f3_ini = value;

            value = getTextValue(elemento,"F3_fin");
            if(value != null)
                avant9.f3_fin = value;

            value = getTextValue(elemento,"F4_ini");
            if(value != null)
                avant9.f4_ini = value;

            value = getTextValue(elemento,"F4_fin");
            if(value != null)
                avant9.f4_fin = value;

            value = getTextValue(elemento,"F5_ini");
            if(value != null)
                avant9.f5_ini = value;

            value = getTextValue(elemento,"F5_fin");
            if(value != null)
                avant9.f5_fin = value;

            value = getTextValue(elemento,"F6_ini");
            if(value != null)
                avant9.f6_ini = value;

            value = getTextValue(elemento,"F6_fin");
            if(value != null)
                avant9.f6_fin = value;

            value = getTextValue(elemento,"F7_ini");
            if(value != null)
                avant9.f7_ini = value;

            value = getTextValue(elemento,"F7_fin");
            if(value != null)
                avant9.f7_fin = value;

            value = getTextValue(elemento,"F8_ini");
            if(value != null)
                avant9.f8_ini = value;

            value = getTextValue(elemento,"F8_fin");
            if(value != null)
                avant9.f8_fin = value;

            value = getTextValue(elemento,"F9_ini");
            if(value != null)
                avant9.f9_ini = value;

            value = getTextValue(elemento,"F9_fin");
            if(value != null)
                avant9.f9_fin = value;

            value = getTextValue(elemento,"UHF_sal");
            if(value != null)
                avant9.uhf_sal = value;

            value = getTextValue(elemento,"UHF_eq");
            if(value != null)
                avant9.uhf_eq = value;

            value = getTextValue(elemento,"FI_at");
            if(value != null)
                avant9.fi_at = value;

            value = getTextValue(elemento,"FI_eq");
            if(value != null)
                avant9.fi_eq = value;

            value = getTextValue(elemento,"FI_lnb");
            if(value != null)
                avant9.fi_lnb = value;

            value = getTextValue(elemento,"VHF_on");
            if(value != null)
                avant9.vhf_on = value;

            // The eight channel values are attributes of the first VHF_on descendant. Without a
            // VHF_on element they stay null; a VHF_on that lacks a given chN attribute gives ''
            // for that channel.
            attr = getAttrValue(elemento,"VHF_on", "ch0");
            if(attr != null)
                avant9.vhf_ch0 = attr;

            attr = getAttrValue(elemento,"VHF_on", "ch1");
            if(attr != null)
                avant9.vhf_ch1 = attr;

            attr = getAttrValue(elemento,"VHF_on", "ch2");
            if(attr != null)
                avant9.vhf_ch2 = attr;

            attr = getAttrValue(elemento,"VHF_on", "ch3");
            if(attr != null)
                avant9.vhf_ch3 = attr;

            attr = getAttrValue(elemento,"VHF_on", "ch4");
            if(attr != null)
                avant9.vhf_ch4 = attr;

            attr = getAttrValue(elemento,"VHF_on", "ch5");
            if(attr != null)
                avant9.vhf_ch5 = attr;

            attr = getAttrValue(elemento,"VHF_on", "ch6");
            if(attr != null)
                avant9.vhf_ch6 = attr;

            attr = getAttrValue(elemento,"VHF_on", "ch7");
            if(attr != null)
                avant9.vhf_ch7 = attr;

            value = getTextValue(elemento,"FM_on");
            if(value != null)
                avant9.fm_on = value;
        }

        // Null only when elemento was null.
        return avant9;
    }



    /**
     * I take a xml element and the tag name, look for the tag and get
     * the text content
     * i.e for <employee><name>John</name></employee> xml snippet if
     * the Element points to employee node and tagName is name I will return John
     */
    private static String getTextValue(Element ele, String tagName) {
        // Starts as null so an absent tag can be told apart from an empty one, which returns ''.
        String textVal = null;
        NodeList nl = ele.getElementsByTagName(tagName);
        if(nl != null && nl.getLength() > 0) {
            // Only the first matching descendant counts; later elements with the same tag are
            // ignored.
            Element el = (Element)nl.item(0);
            // The value comes from the element's first child node, so for <F4_ini>30</F4_ini> the
            // result is "30".
            Node first = el.getFirstChild();
            //an empty element has no text child
            textVal = first != null ? first.getNodeValue() : "";
        }

        return textVal;
    }

    /**
     * Reads one attribute of the first descendant named tagName. Returns null when no such element
     * exists, otherwise the attribute text, or '' when the attribute is absent.
     */
    private static String getAttrValue(Element ele, String tagName, String attrName){
        String attrVal = null;
        NodeList nl = ele.getElementsByTagName(tagName);
        if(nl != null && nl.getLength() > 0) {
            Element el = (Element)nl.item(0);
            attrVal = el.getAttribute(attrName);
        }

        return attrVal;
    }


    /**
     * Writes avant9s to config/filename, replacing any existing content, and returns true on
     * success. Configuration, transform and I/O failures print a stack trace and return false. An
     * empty list yields a file with just an empty ConfigureAvant9 root.
     */
    public static boolean save(ArrayList<Avant9> avant9s, String filename){

        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            // CREATE DOCUMENT
            Document doc = docBuilder.newDocument();
            // TRUE INDICATES STANDALONE EXISTENCE
            doc.setXmlStandalone(true);
            // NODO RAIZ
            Element rootElement = doc.createElement("ConfigureAvant9");
            // NODO RAIZ
            doc.appendChild(rootElement);
            // Both variables are reused for each child and each record. Every createElement call
            // gives a fresh node, so reusing a variable carries no data from one element to the
            // next.
            Element element, avant;


            // The order of child elements matters only for readability, since parse looks tags up
            // by name, not by position.
            for(Avant9 avant9: avant9s){
                //Avant
                avant = doc.createElement("Avant9");
                avant.setAttribute("ref",avant9.ref);
                avant.setAttribute("zone",avant9.zone);
                avant.setAttribute("name",avant9.name);
                avant.setAttribute("date",avant9.date);
                avant.setAttribute("description",avant9.description);
                //UHF_ce
                element = doc.createElement("UHF_ce");
                // Values go in as text nodes, so the serializer escapes characters such as < and &
                // on output.
                element.appendChild(doc.createTextNode(avant9.uhf_ce));
                avant.appendChild(element);
                //UHF_dc
                element = doc.createElement("UHF_dc");
                element.appendChild(doc.createTextNode(avant9.uhf_dc));
                avant.appendChild(element);
                //F0_ini
                element = doc.createElement("F0_ini");
                element.appendChild(doc.createTextNode(avant9.f0_ini));
                avant.appendChild(element);
                //F0_fin
                element = doc.createElement("F0_fin");
                element.appendChild(doc.createTextNode(avant9.f0_fin));
                avant.appendChild(element);
                //F1_ini
                element = doc.createElement("F1_ini");
                element.appendChild(doc.createTextNode(avant9.f1_ini));
                avant.appendChild(element);
                //F1_fin
                element = doc.createElement("F1_fin");
                element.appendChild(doc.createTextNode(avant9.f1_fin));
                avant.appendChild(element);
                //F2_ini
                element = doc.createElement("F2_ini");
                element.appendChild(doc.createTextNode(avant9.f2_ini));
                avant.appendChild(element);
                //F2_fin
                element = doc.createElement("F2_fin");
                element.appendChild(doc.createTextNode(avant9.f2_fin));
                avant.appendChild(element);
                //F2_ini
                element = doc.createElement("F2_ini");
                element.appendChild(doc.createTextNode(avant9.f2_ini));
                avant.appendChild(element);
                //F2_fin
                element = doc.createElement("F2_fin");
                element.appendChild(doc.createTextNode(avant9.f2_fin));
                avant.appendChild(element);
                //F3_ini
                element = doc.createElement("F3_ini");
                element.appendChild(doc.createTextNode(avant9.f3_ini));
                avant.appendChild(element);
                //F3_fin
                element = doc.createElement("F3_fin");
                element.appendChild(doc.createTextNode(avant9.f3_fin));
                avant.appendChild(element);
                //F4_ini
                element = doc.createElement("F4_ini");
                element.appendChild(doc.createTextNode(avant9.f4_ini));
                avant.appendChild(element);
                //F4_fin
                element = doc.createElement("F4_fin");
                element.appendChild(doc.createTextNode(avant9.f4_fin));
                avant.appendChild(element);
                //F5_ini
                element = doc.createElement("F5_ini");
                element.appendChild(doc.createTextNode(avant9.f5_ini));
                avant.appendChild(element);
                //F5_fin
                element = doc.createElement("F5_fin");
                element.appendChild(doc.createTextNode(avant9.f5_fin));
                avant.appendChild(element);
                //F6_ini
                element = doc.createElement("F6_ini");
                element.appendChild(doc.createTextNode(avant9.f6_ini));
                avant.appendChild(element);
                //F6_fin
                element = doc.createElement("F6_fin");
                element.appendChild(doc.createTextNode(avant9.f6_fin));
                avant.appendChild(element);
                //F7_ini
                element = doc.createElement("F7_ini");
                element.appendChild(doc.createTextNode(avant9.f7_ini));
                avant.appendChild(element);
                //F7_fin
                element = doc.createElement("F7_fin");
                element.appendChild(doc.createTextNode(avant9.f7_fin));
                avant.appendChild(element);
                //F8_ini
                element = doc.createElement("F8_ini");
                element.appendChild(doc.createTextNode(avant9.f8_ini));
                avant.appendChild(element);
                //F8_fin
                element = doc.createElement("F8_fin");
                element.appendChild(doc.createTextNode(avant9.f8_fin));
                avant.appendChild(element);
                //F9_ini
                element = doc.createElement("F9_ini");
                element.appendChild(doc.createTextNode(avant9.f9_ini));
                avant.appendChild(element);
                //F9_fin
                element = doc.createElement("F9_fin");
                element.appendChild(doc.createTextNode(avant9.f9_fin));
                avant.appendChild(element);
                //UHF_sal
                element = doc.createElement("UHF_sal");
                element.appendChild(doc.createTextNode(avant9.uhf_sal));
                avant.appendChild(element);
                //UHF_eq
                element = doc.createElement("UHF_eq");
                element.appendChild(doc.createTextNode(avant9.uhf_eq));
                avant.appendChild(element);
                //FI_at
                element = doc.createElement("FI_at");
                element.appendChild(doc.createTextNode(avant9.fi_at));
                avant.appendChild(element);
                //FI_eq
                element = doc.createElement("FI_eq");
                element.appendChild(doc.createTextNode(avant9.fi_eq));
                avant.appendChild(element);
                //FI_lnb
                element = doc.createElement("FI_lnb");
                element.appendChild(doc.createTextNode(avant9.fi_lnb));
                avant.appendChild(element);
                //VHF_on with its channel attributes
                element = doc.createElement("VHF_on");
                // Channel values are written as attributes on VHF_on, the same place getAttrValue
                // reads them from, and vhf_on becomes that element's text.
                element.setAttribute("ch0",avant9.vhf_ch0);
                element.setAttribute("ch1",avant9.vhf_ch1);
                element.setAttribute("ch2",avant9.vhf_ch2);
                element.setAttribute("ch3",avant9.vhf_ch3);
                element.setAttribute("ch4",avant9.vhf_ch4);
                element.setAttribute("ch5",avant9.vhf_ch5);
                element.setAttribute("ch6",avant9.vhf_ch6);
                element.setAttribute("ch7",avant9.vhf_ch7);
                element.appendChild(doc.createTextNode(avant9.vhf_on));
                avant.appendChild(element);
                //FM_on
                element = doc.createElement("FM_on");
                element.appendChild(doc.createTextNode(avant9.fm_on));
                avant.appendChild(element);
                //Append Avant
                rootElement.appendChild(avant);
            }

            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            // INDENT turns on line breaks between elements. The indent-amount key, understood by
            // the Apache-derived transformer in the JDK, sets two spaces per nesting level.
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            DOMSource source = new DOMSource(doc);
            File dir = new File("config");
            // The config directory is created on first save so the file can be placed inside it.
            if(!dir.exists()){
                dir.mkdirs();
            }
            File file = new File(dir, filename);
            if(!file.exists()){
                file.createNewFile();
            }
            StreamResult result = new StreamResult(file);

            // Serializes the whole document in one step; with a file target, any previous content
            // of the file is replaced.
            transformer.transform(source, result);

        } catch(ParserConfigurationException pce) {
            pce.printStackTrace();
            return false;
        }catch(TransformerException tfe) {
            tfe.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // Reached only when the transform finished without one of the caught exceptions.
        return true;

    }

}
