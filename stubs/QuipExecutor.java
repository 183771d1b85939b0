/*
 * Stand-in for the native query executor (quip.exe) that quip.Main and the quip GUI run as
 *   quip.exe -con [-h HEAP] BASE-abql.xml OUT [OPTIONS...]
 * It does not evaluate the query. It reads the ABQL file, which must hold one or more well-formed
 * XML documents with the root q:query, and writes to OUT a summary of each query: the number of
 * each ABQL element it uses, in order of first use. It prints nothing and exits 0. On bad input
 * it writes the reason to ./Messages and exits 1. With -con alone it prints its usage.
 * Started through the script quip-exec beside it: java QuipExecutor.java ARGS.
 */
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class QuipExecutor {

    public static void main(String[] args) throws IOException {
        int i = 0;
        if (i < args.length && args[i].equals("-con"))
            i++;
        if (i + 1 < args.length && args[i].equals("-h"))
            i += 2;
        if (i == args.length) {
            System.out.println("usage: quip.exe -con [-h HEAPSIZE] ABQLFILE OUTFILE [OPTIONS]");
            return;
        }
        try {
            if (i + 1 >= args.length)
                throw new IllegalArgumentException("no output file given");
            String abql = new String(Files.readAllBytes(new File(args[i]).toPath()), StandardCharsets.UTF_8);
            StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            out.append("<result abql=\"").append(escape(args[i])).append("\">\n");
            // A Quilt file with several queries gives one XML document per query, one after the other.
            String[] documents = abql.trim().split("(?=<\\?xml)");
            for (int n = 0; n < documents.length; n++) {
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(documents[n].getBytes(StandardCharsets.UTF_8)))
                        .getDocumentElement();
                if (!root.getTagName().equals("q:query"))
                    throw new IllegalArgumentException("query " + (n + 1) + ": root is " + root.getTagName() + ", not q:query");
                Map<String, Integer> counts = new LinkedHashMap<>();
                NodeList all = root.getElementsByTagName("*");
                for (int k = 0; k < all.getLength(); k++)
                    counts.merge(((Element) all.item(k)).getTagName(), 1, Integer::sum);
                out.append("  <query number=\"").append(n + 1).append("\" elements=\"").append(all.getLength()).append("\">\n");
                for (Map.Entry<String, Integer> e : counts.entrySet())
                    out.append("    <element name=\"").append(e.getKey()).append("\" count=\"").append(e.getValue()).append("\"/>\n");
                out.append("  </query>\n");
            }
            out.append("</result>\n");
            Files.write(new File(args[i + 1]).toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            try (PrintWriter messages = new PrintWriter(new FileWriter("Messages"))) {
                messages.println("quip: " + (i < args.length ? args[i] : "") + ": " + e);
            }
            System.exit(1);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
