package com.melvario.itimpact.actionhandlers.exporter;

import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.melvario.itimpact.actionhandlers.FormActionHandler;
import com.melvario.itimpact.actionhandlers.form.FormBO;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.LegaForm;
import com.melvario.itimpact.data.SummaryForm;
import com.melvario.itimpact.data.SummaryQuestion;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckFactory;
import com.melvario.util.CommonFunctions;
import com.melvario.util.TempoCache;
import com.melvario.util.commonhelpers.CommonConvertHelper;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.rtf.RtfWriter2;

import java.awt.Color;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class FormExporter extends Exporter
	{
	private static final String K_LEFT_BLANK = "Left blank";
	
	/* method: exportSummaryForm                                                 */
	/* description: writes the summary forms of a project to an RTF or PDF file  */
	/* in the export directory and returns the file name                         */
	/*---------------------------------------------------------------------------*/
	public static String exportSummaryForm(String userId, String projectId, String formId,int type)
		{
		Date date = new Date();
		// The file name is the current time in milliseconds, so two exports in the same
		// millisecond would write to the same file.
		String exportFile = String.valueOf(date.getTime()); 
		
		Document document = new Document();

		try
			{
			
			BaseFont bf = getBaseFont(userId, "formsummary.pdf.font", "formsummary.pdf.encoding");
			// When no configured base font is available, Helvetica at the same sizes is used
			// instead.
			Font font10 = (bf != null)?(new Font(bf, 10, Font.NORMAL)):(new Font(Font.HELVETICA, 10, Font.NORMAL));
		    Font font10b = (bf != null)?(new Font(bf, 10, Font.BOLD)):(new Font(Font.HELVETICA, 10, Font.BOLD));
		    Font font12 = (bf != null)?(new Font(bf, 12, Font.NORMAL)):(new Font(Font.HELVETICA, 12, Font.NORMAL));
		    Font font10color = (bf != null)?(new Font(bf, 10, Font.NORMAL, new Color(0,0,0))):(new Font(Font.HELVETICA, 10, Font.NORMAL, new Color(0,0,0)));

			// Any type other than RTF and PDF attaches no writer, so the document is never written
			// to a file.
			if (type==EXPORT_TYPE_RTF)
				{
				RtfWriter2.getInstance(document, new FileOutputStream(getExportDirectoryPath() +"/"+ exportFile));
				}
			else if (type==EXPORT_TYPE_PDF)
				{
				PdfWriter.getInstance(document, new FileOutputStream(getExportDirectoryPath() +"/"+ exportFile));
				}
		    
		    document.open();

			FormActionHandler fah = new FormActionHandler();
			Vector formList = fah.getSummaryDetail(userId, projectId, formId);
			
			HTMLCodec codec = HTMLCodec.getInstance();
				
			String projectName = "";
			Project proj = ServiceFactory.getInstance().getProjectService().getProject(projectId);
			if (proj == null)
				{
				projectName = CommonFunctions.displayTermFromResourceBundle(
						userId, "ProjectDialogs", "getformsummarydata.invalidprojectid");
				}
			else
				projectName = proj.getName();
				
			String header = CommonFunctions.getTermFromResourceBundle(userId, "ProjectDialogs", "getformsummarydata.projectname", projectName);
			
			
			// Each summary form adds the project header, then its name and description, then its
			// questions laid out in tables.
			for (int i=0; i<formList.size(); i++)
				{
				SummaryForm sf = (SummaryForm)formList.get(i);
				
				Vector layoutInfo = getFormLayoutInfo(sf.getLegaFormId(), userId, projectId);
				
				String summaryFormName = codec.decode(sf.getName());
				
				
				document.add(new Paragraph(header, font12));
				document.add(new Paragraph("",font12));
				document.add(new Paragraph(summaryFormName,font10b));
				document.add(new Paragraph("",font12));
				String srtDescription = sf.getDescription();
				
				if (srtDescription.length() ==0)
					{
					srtDescription = CommonFunctions.getTermFromResourceBundle(userId, "ProjectDialogs", "getsummaryformdetail.nodesc");
					}
					else
					{
					srtDescription = codec.decode(srtDescription);
					}
				
				document.add(new Paragraph(srtDescription, font10));
				document.add(new Paragraph("\n", font12));
				
				List<SummaryQuestion> summaryQuestionVector = sf.getSummaryQuestionVector();
				/* Special layout parameters setup here -- layout x number of questions per row
				 */
				int layoutCounter = 1;
				int groupItemCounter = 0;
				int activeGroupIndex = 0;
				// Layout info holds one [columns, question count] pair per group.
				int groupLayout = (Integer)((Vector)layoutInfo.get(activeGroupIndex)).get(0);
				int groupLimit = (Integer)((Vector)layoutInfo.get(activeGroupIndex)).get(1);
				// width is recomputed here but never read.
				int width = 100/groupLayout;
				
				Table table = new Table(groupLayout);
				table.setBorderWidth(0);
				table.setBorderColor(new Color(255,255,255));
				table.setSpacing(10f);
				
				for (int j=0; j<summaryQuestionVector.size(); j++)
					{
			    	Paragraph p = new Paragraph();
					SummaryQuestion sq = summaryQuestionVector.get(j);
					
					String responseTypeId = sq.getLegaResponseTypeId();
					// This id marks a section heading: only the bold heading and an empty chunk
					// are shown, with no response.
					if (responseTypeId.equals("100000000001"))
		    			{
		    			//its a section type...
		   				Phrase phrase = new Phrase(18,new Chunk(codec.decode(sq.getQuestion()) + "\n", font10b));
		    			p.add(phrase);
		    			phrase = new Phrase(18,new Chunk("",font10color));
		    			p.add(phrase);
		    			}
		    		else
		    			{
			    		//its a question type...
		   				Phrase phrase = new Phrase(18,new Chunk(codec.decode(sq.getQuestion()) + "\n", font10b));
		    			p.add(phrase);
		    			
		    			Vector summaryUserResponseVector = (Vector)sq.getSummaryUserResponseVector();
		    			if (summaryUserResponseVector.size() > 0)
		    				{
		    				/* has answered via form*/
		    				String strResponse = "";
		        			List<String> suVec = sq.getSummaryValueVector();
		        			for (int k=0; k<suVec.size(); k++)
		        				{
		        				String str = suVec.get(k);
		        				
		        				//decode string
		        				str = HTMLCodec.decodeCharacterEntity(codec.decode(str));
		        				
		        				// For this response type the HTML is reduced to its inner text
		        				// before the formatted-text marker is stripped.
		        				if (sq.getLegaResponseTypeId().equals("000000000030"))
		        					{
		        					str = HTMLCodec.getInnerText(str);
			        				// "_TBRFORMATTED_" is 14 characters long, hence substring(14).
			        				if (str.startsWith("_TBRFORMATTED_"))
			    					str = str.substring(14);
		        					}
		        				else if (sq.getLegaResponseTypeId().equals("000000000004") || 
		        						sq.getLegaResponseTypeId().equals("000000000110") || 
		        						sq.getLegaResponseTypeId().equals("000000000111") || 
		        						sq.getLegaResponseTypeId().equals("000000000112") || 
		        						sq.getLegaResponseTypeId().equals("000000000113") || 
		        						sq.getLegaResponseTypeId().equals("000000000114") || 
		        						sq.getLegaResponseTypeId().equals("000000000115"))
		        					{
		        					
		        					// For these response types a value that is an id is replaced
		        					// by the user's full name and department.
		        					str = (CommonFunctions.isId(str))?CommonFunctions.getFullNameDepartmentForUser(str):str;
		        					str = (str != null)?CommonFunctions.unescapeHTML(str):str;
		        					}
		        				else
		        					{
		    						// strip the formatted-text marker
		        					if (str.startsWith("_TBRFORMATTED_"))
		        						str = str.substring(14);
		        					}
		        				strResponse = strResponse + str + "\n";
		        				}
		        			phrase = new Phrase(18,new Chunk(strResponse, font10color));
		        			p.add(phrase);
		    				}
		    			else
			    			{
			    			/* form has not been answered */
			    			//see if question has an answer in the core...
			    			String qValue = codec.decode(CommonFunctions.getCoreDataQuestionValue(userId,projectId,
			    					sq.getLegaQuestionId(),true ));

			    			if (qValue.length() > 0)
			    				{
			    				//if so, print nothing but hasnotansweredviaforms followed by q value
			    				phrase = new Phrase(18,new Chunk(qValue + " -" +
			    						CommonFunctions.getTermFromResourceBundle(userId, 
			    								"ProjectDialogs", "getsummaryformdetail.hasnotansweredviaforms"), font10color));
			    				}
			    			else
			    				{
			    				phrase = new Phrase(18,new Chunk(
			    						CommonFunctions.getTermFromResourceBundle(userId, "ProjectDialogs", 
			    								"getsummaryformdetail.hasnotansweredviaforms"), font10color));
			    				}
			    			p.add( phrase);
		    				}
		    			}
		    		
					Cell cell = new Cell(p);
					cell.setBorderColor(new Color(255,255,255));
					table.addCell(cell);
					
					// if we have reached the row limit according to group, advance
					// rows and reset group item counter to zero
					boolean doneWithGroup = (++groupItemCounter >= groupLimit);
					if (doneWithGroup) 
						{
						// add empty cells to make row
						for (int m=0; m<layoutCounter; ++m)
							{
							Cell cells = new Cell("");
							cells.setBorderColor(new Color(255,255,255));
							table.addCell(cells);
							}// end for each empty cell

						// add table to section
						document.add(table);
							
						++activeGroupIndex;
						// Past the last group, the previous layout and limit are kept for any
						// further questions.
						if (activeGroupIndex < layoutInfo.size())
							{
							groupLayout = (Integer)((Vector)layoutInfo.get(activeGroupIndex)).get(0);
							groupLimit = (Integer)((Vector)layoutInfo.get(activeGroupIndex)).get(1);
							width = 100/groupLayout;
							}
						groupItemCounter = 0;
						layoutCounter = 1;
							
						// create new table
						table = new Table(groupLayout);
						table.setBorderWidth(0);
						table.setBorderColor(new Color(255,255,255));
						table.setSpacing(10f);
						}
					else
						{
						++layoutCounter;
						// layoutCounter cycles 1..groupLayout to track the column position.
						if (layoutCounter > groupLayout)
							layoutCounter = 1;
						}
					}
				if (groupItemCounter > 0) document.add(table);
				}
			}catch(DocumentException de) {
		      System.err.println(de.getMessage());
		    }catch(java.io.IOException ioe) {
		      System.err.println(ioe.getMessage());
		    }

			// The document is closed even after a caught exception, so a partially written file
			// can still remain under the returned name.
			document.close();
		return exportFile;
		}

	/* 
	 * Vector getFormLayoutInfo(String formId, String userId, String projectId)
	 * 
	 * 	Returns the layout information for the form in the form of an array of 
	 *  a set of two integers where the first integer represents the groupLayout
	 *  and the second integer represents the groupLimit 
	 * 
	 * @param String formId    The unique ID of the form to get layout questions from
	 * @returns Vector         A list of layout arrays
	 * 
	 */
	private static Vector getFormLayoutInfo(String formId, String userId, String projectId)
		{
		Vector layoutQuestionList = new Vector();

		// get form and extract the layout information
		LegaForm lf = SystemManager.getAdministrator().getITimpactAdminManager().getLegaForm(formId);

		// create form policy check helper
		PolicyCheck policyCheck = PolicyCheckFactory.create(userId);
		policyCheck.initialize(userId);
		
		if (lf != null)
			{
			// pull layout question information
			String strLayoutQuestion = lf.getLayoutQuestionList();
			
			// if the layout question string is empty 
			boolean needUpgrade = strLayoutQuestion.length() == 0 && lf.getQuestionList().length() > 0;
			// Forms with no layout string are treated as a single one-column group holding the
			// full question list.
			if (needUpgrade)
				strLayoutQuestion = "1," + lf.getQuestionList();
			
			// if the layout string is populated, parse it
			if (strLayoutQuestion.length() > 0)
				{
				// Groups are separated by '|'; within a group the first comma-separated value is
				// the column count and the rest are question ids.
				List<String> questionGroups = CommonConvertHelper.parseList(strLayoutQuestion, '|', true);
				for (int g=0; g<questionGroups.size(); ++g)
					{
					String group = questionGroups.get(g);
					List<String> strqlist = CommonConvertHelper.parseList(group, ',', true);
					Vector q1List = new Vector();
					Integer layout = new Integer(1);   // layout for the row
					String strLayout = strqlist.get(0);
					strqlist.remove(0);
					// The group limit is the count of ids listed in this group that the user can
					// see. The layout entry is put at index 0, so size()-1 below is that count.
					Vector canSeeQuestionList = new Vector(strqlist);
					canSeeQuestionList.retainAll(FormBO.getAllApplicableQuestions(userId, projectId, formId, new TempoCache()));
					canSeeQuestionList.add(0, strLayout);

					// extract layout information for Vector
					// NOTE: it is possible that someone will delete a question and not
					//       remove it from the layout question order, the application will
					//       then see if there is an active form by searching the question list
					//       and sizing by the user can see question array
					try { layout = Integer.valueOf(strLayout); } catch(Exception e) { }   
					q1List.add(layout);
					q1List.add(new Integer(canSeeQuestionList.size()-1));  
					// a group with no question the user can see takes no question
					if (canSeeQuestionList.size() > 1)
						layoutQuestionList.add(q1List);
					}
				}
			}
		if (layoutQuestionList.isEmpty())
			{
			// When the form is not found or yields no groups, a single one-column group of one question is used.
			Vector defaultVector = new Vector();
			defaultVector.add(new Integer(1));
			defaultVector.add(new Integer(1));
			layoutQuestionList.add(defaultVector);
			}

		return layoutQuestionList;
		}
	}
