package com.evrivo.langenscheidt.base_03ec.german_english.translation.formatter;

import android.net.Uri;

import com.evrivo.langenscheidt.base_03ec.german_english.IMetaHandler;
import com.evrivo.langenscheidt.base_03ec.german_english.R;
import com.evrivo.langenscheidt.base_03ec.german_english.Start;
import com.evrivo.langenscheidt.base_03ec.german_english.TranslationUtils$Table;
import com.evrivo.langenscheidt.base_03ec.german_english.translation.TranslationStyledBlock;

import java.util.HashMap;
import java.util.Locale;

/**
 * Turns parsed metadata tags into HTML in out. It also reads and changes the formatter's table
 * fields, so the order of tag calls matters.
 */
public class TranslationFormatter$MetaHandler implements IMetaHandler {
   final TranslationFormatter formatter;
   private HashMap tagNames;
   private StringBuffer out;
   private TranslationStyledBlock block;

   public TranslationFormatter$MetaHandler(TranslationFormatter formatter, StringBuffer out, TranslationStyledBlock originalBlock) {
      this.formatter = formatter;
      this.tagNames = new HashMap();
      this.tagNames.put("label", "a");
      this.tagNames.put("link", "a");
      this.tagNames.put("table", "table");
      this.tagNames.put("img", "img");
      this.tagNames.put("row", "tr");
      this.tagNames.put("cell", "td");
      this.out = out;
      this.block = originalBlock;
   }

   private String mapTagName(String xmlTagName) {
      // Locale.ENGLISH keeps the lowercasing independent of the device locale. Unknown names pass
      // through unchanged.
      String mappedTagName = (String)this.tagNames.get(xmlTagName.toLowerCase(Locale.ENGLISH));
      return mappedTagName != null?mappedTagName:xmlTagName;
   }

   @Override
   public void closeTag(String tag) {
      // In a collapsed table, row, cell and table tags write nothing. The table close records the
      // end block and turns text output back on.
      if(this.formatter.tableState == TranslationFormatter$TableState.GONE) {
         if(tag.equalsIgnoreCase("row")) {
            return;
         }

         if(tag.equalsIgnoreCase("cell")) {
            return;
         }

         if(tag.equalsIgnoreCase("table")) {
            this.formatter.tableProvider.getTable().setEndBlock(this.block);
            this.formatter.inTable = true;
            return;
         }
      }

      // This consumes the close of a cell whose opening was skipped because of a rowspan from
      // above.
      if(this.formatter.tableProvider.skipCloseTag) {
         this.formatter.tableProvider.skipCloseTag = false;
      } else {
         // After a visible cell closes, text is dropped until the next cell opens.
         if(this.formatter.tableState == TranslationFormatter$TableState.VISIBLE && this.mapTagName(tag).equals("td")) {
            this.formatter.inTable = false;
         }

         this.out.append("</").append(this.mapTagName(tag)).append('>');
      }
   }

   @Override
   public void openTag(String tag, HashMap params) {
      String link = (String)params.get("link");
      String label = (String)params.get("label");
      String dirString = (String)params.get("dir");
      if(tag.equalsIgnoreCase("link")) {
         // A link into the current dictionary becomes an in-page jump to the label anchor.
         if(link.equals(this.formatter.htmlBuilder.getCurrentDictionary().getId())) {
            this.out.append("<a href=\"#" + label + "\">");
         } else {
            this.out.append("<a onClick=\"javascript: window.location=\'");
            int direction;
            try {
               // dir that is null, "0" or "2" uses the current dictionary's direction, and any
               // other value uses the target dictionary's. "2" and "3" build an "info" URI.
               if(dirString == null || dirString.equals("0") || dirString.equals("2")) {
                  direction = this.formatter.htmlBuilder.getCurrentDictionary().getDirectionId();
               } else {
                  direction = this.formatter.htmlBuilder.getDictionaryManager().getTargetDictionary().getDirectionCode();
               }
            } catch (NullPointerException e) {
               direction = this.formatter.htmlBuilder.getCurrentDictionary().getDirectionId();
            }

            Uri url = Start.buildUri(dirString != null && (dirString.equals("2") || dirString.equals("3"))?"info":"link", direction, label, link);
            this.out.append(url);
            this.out.append("\'\">");
         }
      } else if(tag.equalsIgnoreCase("label")) {
         this.out.append("<a name=\"" + label + "\">");
      } else if(tag.equalsIgnoreCase("table")) {
         // A collapsed table is replaced by one clickable line that opens the registered table,
         // and its text is suppressed until the table closes.
         if(this.formatter.tableState == TranslationFormatter$TableState.GONE) {
            this.formatter.inTable = false;
            this.out.append("<a onClick=\"javascript: window.location=\'");
            this.out.append(this.formatter.buildTableUrl("table", new TranslationUtils$Table(this.block)));
            this.out.append("\'\">");
            this.out.append("<U><font color=\"#00008B\">" + this.formatter.htmlBuilder.getContext().getString(R.string.trAlignedClick) + "<BR><BR></font></U> ");
            this.out.append("</a>");
         } else {
            this.out.append("<table width=100% border=1 cellpadding=1 cellspacing=0 rules=all frame=box bordercolor=gray>");
         }
      } else if(tag.equalsIgnoreCase("row")) {
         this.formatter.columnWidth = 0;
         this.formatter.tableProvider.getTable().columnIndex = 0;
         if(this.formatter.tableState == TranslationFormatter$TableState.VISIBLE) {
            this.out.append("<tr>");
         }
      } else if(tag.equalsIgnoreCase("cell")) {
         String width = (String)params.get("width");
         String rowspan = (String)params.get("rowspan");
         // width is required, with an optional "%". columnWidth is the running position in the row
         // and serves as the rowspan key. Example: cells of 30% and 70% give 30 and then 100.
         this.formatter.columnWidth += Integer.valueOf(width.replace("%", "")).intValue();
         int colspan = this.formatter.tableProvider.getCollapsedColspan(this.formatter.columnWidth);
         int isCollapsed = this.formatter.tableProvider.getTable().getRemainingRowspan(this.formatter.columnWidth);
         // The cell is covered by a rowspan from the row above, so it is skipped, the count goes
         // down by one, and its close tag is skipped too.
         if(isCollapsed > 0) {
            this.formatter.tableProvider.getTable().setRemainingRowspan(this.formatter.columnWidth, isCollapsed - 1);
            this.formatter.tableProvider.skipCloseTag = true;
         } else {
            String cellType = Integer.valueOf(width.replace("%", "")).intValue() == 100?"th":"td";
            if(this.formatter.tableState == TranslationFormatter$TableState.GONE) {
               this.formatter.tableProvider.getTable().addColumn(this.formatter.columnWidth);
            } else {
               this.out.append("<" + cellType + " width=\"" + width + "\" ");
               if(rowspan != null) {
                  // The written rowspan is the given value plus one. Example: rowspan="1" writes 2
                  // and skips the cell at the same position in the next row.
                  this.out.append("rowspan=\"" + (Integer.parseInt(rowspan) + 1) + "\" ");
                  this.formatter.tableProvider.getTable().setRemainingRowspan(this.formatter.columnWidth, Integer.parseInt(rowspan));
               }

               if(colspan > 1) {
                  this.out.append(" colspan=" + colspan);
               }

               this.out.append(">");
               this.formatter.inTable = true;
            }
         }
      } else if(tag.equalsIgnoreCase("img")) {
         String imgUrl = (String)params.get("url");
         String id = (String)params.get("id");
         String imagePath = this.formatter.buildImageUrl(imgUrl, id);
         Uri uri = Uri.parse(imagePath);
         // The src is rebuilt as http from authority and path only, while a click opens the image:
         // URL.
         Uri url1 = (new Uri.Builder()).scheme("http").encodedAuthority(uri.getAuthority()).encodedPath(uri.getPath()).build();
         this.out.append("<img style=\'max-width: 90%;\' src=\"").append(url1.toString());
         this.out.append("\" onClick=\"javascript: window.location=\'");
         this.out.append(imagePath);
         this.out.append("\'\">");
      }

   }
}
