package unnamed;

import java.util.Vector;

public final class DcfMetadata extends GAUMetaData {
    private String title = "";
    private Vector keywordList = null;
    private String author = "";
    private Vector covers = null;
    private String copyright = "";
    private String rightsIssuerName = "";
    private String rightsIssuerUrl = "";

    public DcfMetadata(String language, GauRecord metadataIn) {
        super(language, metadataIn);
        
        // The nested conditional gives null when an enclosing element is absent and "" when only
        // the text is absent, and the next line turns both into "".
        String titleTemp = metadataIn.titleInfo == null? null : metadataIn.titleInfo.title == null? null : metadataIn.titleInfo.title.text == null? "" : metadataIn.titleInfo.title.text;
        title = titleTemp == null ? "" : titleTemp;
        // Unlike the string fields, keywordList stays null when the record has no keyword list.
        keywordList = metadataIn.keywordList == null? null : metadataIn.keywordList.items;
        String authorTemp = metadataIn.author == null? null : metadataIn.author.text == null? "" : metadataIn.author.text;
        author = authorTemp == null ? "" : authorTemp;
        Vector tempList = new Vector();
        Vector coverVector = metadataIn.coverList == null? null : metadataIn.coverList.items;
        int cc = coverVector == null ? 0 : coverVector.size();
        // Null entries are skipped, so covers can be shorter than the record's cover list; for
        // example, entries [a, null, b] give two strings.
        for (int i = 0; i < cc; i++) {
            if (coverVector.get(i) != null) {
                DocumentHolder holder = (DocumentHolder) coverVector.get(i);
                if(holder == null ? false : (holder.document == null ? true : false)) {
                    tempList.add("");
                } else {
                    // The cover string is the document attribute keyed by the language, and a
                    // missing entry also yields "".
                    String coverTemp = holder.document == null ? null : holder.document.attributes == null? null : (String) holder.document.attributes.get(language);
                    tempList.add(coverTemp == null ? "" : coverTemp);
                }
            }
        }
        // covers is never null after construction, and it is empty when the record has no covers.
        covers = tempList;
        String copyrightTemp = metadataIn.copyright == null? null : metadataIn.copyright.attributes == null? null : (String) metadataIn.copyright.attributes.get(language);
        copyright = copyrightTemp == null ? "" : copyrightTemp;
        String riTemp = metadataIn.rightsIssuer == null? null : metadataIn.rightsIssuer.name == null? null : metadataIn.rightsIssuer.name.text == null? "" : metadataIn.rightsIssuer.name.text;
        rightsIssuerName = riTemp == null ? "" : riTemp;
        String riUrlTemp = metadataIn.rightsIssuer == null? null : metadataIn.rightsIssuer.url == null? null : metadataIn.rightsIssuer.url.text == null? "" : metadataIn.rightsIssuer.url.text;
        rightsIssuerUrl = riUrlTemp == null ? "" : riUrlTemp;
    }
}
