/*
 * Writes a project's discussion entries to an RTF or PDF file with iText and returns the timestamp
 * file name. Entries come from ProjectActionHandler.getDiscussions, with the rollup flag passed
 * through. Each entry produces a green date line, a blue "added by" line, a task path line when
 * the entry has a tag, and then the comment text. Fonts use the configured base font when it loads
 * and Helvetica otherwise, and errors go to stderr.
 */
package com.melvario.itimpact.actionhandlers.exporter;

import com.borland.bms.common.util.HTMLCodec;
import com.melvario.itimpact.actionhandlers.ProjectActionHandler;
import com.borland.gemini.project.data.LegaDiscussion;
import com.melvario.util.CommonFunctions;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.rtf.RtfWriter;

import java.awt.Color;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

public class ProjectDiscussionExporter extends Exporter {
	private static final HTMLCodec m_codec = HTMLCodec.getInstance();
	
	public static String export(String userId, String projectId, boolean rollup,
			int type) {
		ProjectActionHandler pah = new ProjectActionHandler();
		Vector discussionList = pah.getDiscussions(projectId, rollup);
		
		
		// Create a unique file name based upon the date and time
		Date date = new Date();
		// The name is chosen before any writing happens and is returned in every case, including
		// after caught errors.
		String exportFile = String.valueOf(date.getTime());
		
		Document document = new Document();
		BaseFont bf = null;
		try {
			// If the base font cannot be loaded, the error is printed and bf stays null, which
			// selects the Helvetica fonts below.
			bf = getBaseFont(userId, "formsummary.pdf.font", "formsummary.pdf.encoding");
		} catch (Exception de) {
			System.err.println(de.getMessage());
		}
		Font font11 = bf != null ? new Font(bf, 11, Font.BOLD, new Color(0x00, 0x00, 0x00))
								 : new Font(Font.HELVETICA, 11, Font.BOLD, new Color(0x00, 0x00, 0x00));
		Font font12 = bf != null ? new Font(bf, 12, Font.NORMAL)
								 : new Font(Font.HELVETICA, 12, Font.NORMAL);
		// Roles of the colored fonts: green for dates, blue for the "added by" line, orange for
		// the task label and tag, light orange for hierarchy names.
		Font font12c0 = bf != null ? new Font(bf, 12, Font.BOLD, new Color(0x00, 0xAC, 0x00))
								   :  new Font(Font.HELVETICA, 12, Font.BOLD, new Color(0x00, 0xAC, 0x00));						
		Font font12bic1 = bf != null ? new Font(bf, 12, Font.BOLD | Font.ITALIC, new Color(0x00, 0x00, 0xDD))
									 : new Font(Font.HELVETICA, 12, Font.BOLD | Font.ITALIC, new Color(0x00, 0x00, 0xDD));
		Font font12bic2 = bf != null ? new Font(bf, 12, Font.BOLD | Font.ITALIC, new Color(0xDE, 0x70, 0x04))
									 : new Font(Font.HELVETICA, 12, Font.BOLD | Font.ITALIC, new Color(0xDE, 0x70, 0x04));
		Font font12bic3 = bf != null ? new Font(bf, 12, Font.BOLD | Font.ITALIC, new Color(0xFD, 0xB3, 0x6B))
									 : new Font(Font.HELVETICA, 12, Font.BOLD | Font.ITALIC, new Color(0xFD, 0xB3, 0x6B));
		// Separator placed between hierarchy levels; it is " >> " text unless the PDF branch
		// manages to load an image.
		Chunk ck = new Chunk(" >> ", font11);								 
		try {
			// When type matches neither constant, no writer is attached to the document.
			if (type == EXPORT_TYPE_RTF) {
				RtfWriter.getInstance(document, new FileOutputStream(
						getExportDirectoryPath() + "/" + exportFile));
			} else if (type == EXPORT_TYPE_PDF) {
				try {
					// The image path comes from the AppContext system property, and any failure to
					// load it keeps the text separator.
					String imagePath = System.getProperty("AppContext") + "/themes/default/images/hierarchydelimiter.gif";
					Image img = Image.getInstance(imagePath);
					ck = new Chunk(img, 0, 0);
				} catch (Exception e) {
				}
				
				PdfWriter.getInstance(document, new FileOutputStream(
						getExportDirectoryPath() + "/" + exportFile));
			}
			
			// open must come after the writer is registered on the document.
			document.open();
			
			HTMLCodec codec = HTMLCodec.getInstance();
			for (int i = 0; i < discussionList.size(); ++i) {
				LegaDiscussion ld = (LegaDiscussion) discussionList.get(i);
				String dateStr = CommonFunctions.formatDate(userId, ld.getLogTime());
				document.add(new Paragraph(dateStr, font12c0));
				String userStr = m_codec.decode(CommonFunctions.getTermFromResourceBundle(userId, "ProjectDialogs", "discussioncontent.addedby")
														+ CommonFunctions.getFullNameDepartmentForUser(ld.getUserId()));
				document.add(new Paragraph(userStr, font12bic1));
				// Trace for hierarchy ["Phase 1", "Design"] and tag "Review": each name is
				// followed by the separator and a space, giving roughly "Phase 1 >> Design >>
				// Review".
				if (ld.getTag().length() > 0) {
					String taskStr = CommonFunctions.getDisplayReadyLabel("ProjectTask") + ": ";
					Phrase phrase = new Phrase(new Chunk(taskStr, font12bic2));
					document.add(phrase);
					Vector hierarchyList = CommonFunctions.getTaskHierarchyNameVector(ld.getProjectId(), ld.getComponentId());
					for (int j = 0; j < hierarchyList.size(); ++j) {
						phrase = new Phrase(new Chunk(codec.decode((String)hierarchyList.get(j) + " "), font12bic3));
						phrase.add(ck);
						phrase.add(new Chunk(" "));
						document.add(phrase);
					}
					taskStr = codec.decode(ld.getTag());
					phrase = new Phrase(new Chunk(taskStr, font12bic2));
					document.add(phrase);
					// The empty paragraph ends the task line, so the comment starts on a new line.
					document.add(new Paragraph(""));
				}
				// The two trailing newlines leave space between entries.
				String comment = codec.decode(ld.getComment()) + "\n\n";
				document.add(new Paragraph(comment, font12));
			}
		} catch (DocumentException de) {
			System.err.println(de.getMessage());
		}catch(IOException ioe) {
			System.err.println(ioe.getMessage());
		}
		
		// close runs even after a caught error, which finishes the file with whatever content was
		// already added.
		document.close();
		
		return exportFile;
	}
}
