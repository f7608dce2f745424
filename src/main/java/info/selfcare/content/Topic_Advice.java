package info.selfcare.content;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class Topic_Advice {
    /**
     * Title, text and footer each stay empty if their key is missing, since every key is read in
     * its own try block and the failure is only logged.
     */
    private String title = "";
    private String text = "";
    private boolean isPeds = false;
    private String footer = "";
    private ContentProvider cp = null;

    public Topic_Advice(JSONObject obj, boolean isPeds, ContentProvider cp) {
        this.cp = cp;
        this.isPeds = isPeds;

        try { title = obj.getString("title"); }
        catch (JSONException je) { Log.i("Topic_Advice", je.getMessage()); }

        try { text = obj.getString("text");
            // Case-sensitive replacements of exactly these two spellings, done once here so every
            // getter sees the result; other casings pass through unchanged.
            text=text.replace("Ibuprofeno", "Ibuprofén");
            text=text.replace("ibuprofeno", "ibuprofén");

        }
        catch (JSONException je) { Log.i("Topic_Advice", je.getMessage()); }

        try { footer = obj.getString("footer"); }
        catch (JSONException je) { Log.i("Topic_Advice", je.getMessage()); }
    }

    public String getAdviceRaw() { return text; }

    /**
     * For "x<ol><li>A</li><li>B</li></ol>y" the result is "x<br>", then "<br>", five &nbsp; and
     * "1." before A, the same with "2." before B, then "y"; the list tags themselves are not
     * copied.
     */
    public String getAdviceEmail() {
        // transform the HTML to formatted text for the email
        StringBuilder sb = new StringBuilder(text.length()+64);
        int marker = 0;
        int prev = 0;
        Tag tag = new Tag();
        tag.start = 0;
        Stack<Tag> tags = new Stack<Tag>();
        int tabCount = 0;
        int listNumber = 0;

        // tag.start is set to 0 only so the loop is entered; the loop ends once getNextTag reports
        // no further tag with a start of -1.
        while (tag.start >= 0) {
            tag = getNextTag(text,marker);
            marker = tag.start;

            if (tag.start >= 0) {
                sb.append(text.substring(prev,tag.start));

                if ("ol".equals(tag.name)){
                    tabCount++;
                    sb.append("<br>");
                    tags.push(tag);
                    // Numbering restarts at 1 at each ol.
                    listNumber = 1;
                }
                else if ("li".equals(tag.name)) {
                    // check prev tag, if ol, put number, if ul, put bullet
                    if ("ol".equals(tags.peek().name)){
                        sb.append("<br>");
                        addTabs(sb, tabCount);
                        sb.append(listNumber);
                        sb.append(".&nbsp;&nbsp");
                        listNumber++;
                    }
                    else {
                        sb.append("<br>");
                        addTabs(sb, tabCount);
                        sb.append("&bull;&nbsp;&nbsp;");
                    }

                }
                else if ("ul".equals(tag.name)) {
                    tabCount++;
                    tags.push(tag);
                }
                else if ("/li".equals(tag.name)) {
                    // do nothing for the closing li tag
                }
                else if ("/ul".equals(tag.name)) {
                    tags.pop();
                    tabCount--;
                }
                else if ("/ol".equals(tag.name)) {
                    tags.pop();
                    tabCount--;
                }
                else sb.append("<" + tag.name + ">");
                // Both move past the '>' so the tag's own characters are never copied as plain
                // text.
                prev = tag.end + 1;
                marker = tag.end + 1;
            }
        }
        // the text after the last tag
        sb.append(text.substring(prev));

        return sb.toString();
    }

    public String getFooter() { return footer; }

    public String getTitle() { return title; }

    public String getHTML() {
        return "<html><head>"+cp.getTopicAdviceCSS()+"<meta http-equiv='Content-Type' " +
                "content='text/html' charset='UTF-8' /></head>" +
                "<body><div class=\"hdr\">"+title+"</div><div class=\"hdr_line\"></div>"+
                getAdjustedText()+"<hr width=\"100%\" /><p class=\"ftr\">"+footer+"</p></body></html>";
    }

    /**
     * Returns a Tag whose start and end are the next '<' at or after marker and the first '>'
     * after it, with name set to the lowercased text between them; start is -1 when no complete
     * tag remains.
     */
    private Tag getNextTag(String s, int marker){
        Tag tag = new Tag();
        tag.start = s.indexOf("<", marker);
        if (tag.start > -1){
            tag.end = s.indexOf(">",tag.start);
            if (tag.end > tag.start) {
                tag.name = s.substring(tag.start+1,tag.end).toLowerCase();
                if (tag.name.startsWith("/")) tag.closing = true;
            }
            // A '<' with no '>' after it is text, not a tag.
            else tag.start = -1;
        }
        return tag;
    }

    /**
     * Each indentation level is five non-breaking spaces.
     */
    private void addTabs(StringBuilder sb, int count){
        for (int i = 0; i < count; i++) {
            sb.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
        }
    }

    private String getAdjustedText() {
        // Spin through the dosages:  If this advice includes a dosages, link it.
        // prefix and suffix as necessary
        List<Dosage> dosages = cp.getDosages(isPeds);
        String result = text;

        for (int i = 0; i < dosages.size(); i++) {
            String genericName = dosages.get(i).getNameGeneric();
            if (!"".equals(genericName)) {
                result = result.replaceAll(genericName, "<a href=\"dosage://"+genericName+"\">"+genericName+"</a>");
                result = result.replaceAll(genericName.toLowerCase(), "<a href=\"dosage://"+genericName+"\">"+genericName.toLowerCase()+"</a>");
            }

            ArrayList<String> brands = dosages.get(i).getNameBrandList();
            if (brands != null) {
                for (int j=0; j < brands.size(); j++) {
                    result = result.replaceAll(brands.get(j), "<a href=\"dosage://"+genericName+"\">"+brands.get(j)+"</a>");
                }
            }
        }

        return result;
    }


    /**
     * Position and name of one tag found by getNextTag; -1 in start or end means no tag was found.
     */
    private class Tag {
        public int start = -1;
        public int end = -1;
        public String name = "";
        public boolean closing = false;

        public int length() { return end - start; }
    }

}
