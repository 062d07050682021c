/*
 * Collects process records from an XML snapshot with a SAX handler and passes them to a
 * ProcessList. As it reads, the parser calls startElement, characters and endElement on this
 * object. A Process is created at each opening process tag, its fields are set as each child
 * element closes, and the finished record goes into a private buffer. Only after parse returns
 * without error does parseFile copy that buffer into the list.
 */
package code;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;


public class SAXProcessor extends DefaultHandler {

    private List<Process> parsed = new ArrayList<Process>();
    private Process current;
    private StringBuilder text = new StringBuilder();

    /**
     * Reads the snapshot written by the native library; the list only receives the processes once
     * the whole file has parsed, so a missing or broken file leaves it as it was.
     */
    public void parseFile(ProcessList list, String xmlPath, String xmlFileName) {
        try {
            // Any failure lands in the catch and skips the copy below: an unreadable file,
            // malformed XML, or a NumberFormatException thrown from endElement.
            SAXParserFactory.newInstance().newSAXParser().parse(new File(xmlPath + xmlFileName), this);
        } catch (Exception e) {
            System.out.println("Error al leer el fichero de procesos " + xmlPath + xmlFileName + ": " + e.getMessage());
            return;
        }
        for (Process p : parsed) {
            list.InsertProcess(p);
        }
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (qName.equals("process")) {
            current = new Process();
        }
        // Cleared at every opening tag, so for a leaf such as <PID>7</PID> the buffer holds just 7
        // when that element closes.
        text.setLength(0);
    }

    public void characters(char[] ch, int start, int length) {
        // May be called several times for one element's text, which is why it appends rather than
        // replaces.
        text.append(ch, start, length);
    }

    public void endElement(String uri, String localName, String qName) {
        String value = text.toString();
        switch (qName) {
            case "process":
                parsed.add(current);
                break;
            case "PID":
                current.setPID(Integer.parseInt(value));
                break;
            case "Name":
                current.setname(value);
                break;
            case "User":
                current.setUser(value);
                break;
            case "MemoryUsage":
                current.setMemoryUsage(Long.parseLong(value));
                break;
            case "UserTime":
                current.setUserTime(Double.parseDouble(value));
                break;
            case "SystemTime":
                current.setSystemTime(Double.parseDouble(value));
                break;
            case "TotalTime":
                current.setTotalTime(Double.parseDouble(value));
                break;
        }
    }
}
