/*
 * Hands out the next id for the table named through setClassName: a missing counter row is
 * inserted at 5000, otherwise the stored counter rises by one and is saved.
 */
package com.borland.gemini.common.command;

import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.TableId;
import com.melvario.util.StringHelper;

public class GetNextCustomCategoryIdCommand extends BaseCommand {
	private String tableName;
	private String id;
	
	public void setClassName(String tableName) {
		this.tableName = tableName;
	}
	
	public String getId() {
		return id;
	}

	@Override
	public void execute() {
		TableId tableId = DatabaseDaoFactory.getInstance().getTableIdDao().findById(tableName);
		if (tableId == null) {
			tableId = new TableId();
			tableId.setTableName(tableName);
			tableId.setNextId(5000l);
			DatabaseDaoFactory.getInstance().getTableIdDao().insert(tableId);
		} else {
			tableId.setNextId(tableId.getNextId() + 1);
			DatabaseDaoFactory.getInstance().getTableIdDao().update(tableId);
		}
		
		// left-pad the id with zeros to 12 digits
		String ids = tableId.getNextId() + "";
		// Left-pads to 12 digits, so a counter of 5001 gives 000000005001; callers read it with
		// getId after execute.
		id = StringHelper.repeatedString("0", 12 - ids.length()) + ids;
	}

}
