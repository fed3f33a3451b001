/*
 * Command that, once given an association id and executed, fetches the profiles linked to that id
 * from the profile DAO; getAssociationList returns null until execute has run.
 */
package com.borland.gemini.common.admin.profile.command;

import com.borland.gemini.common.admin.profile.data.Profile;
import com.borland.gemini.common.command.BaseCommand;
import com.borland.gemini.common.dao.GeminiDAOFactory;

import java.util.List;

public class GetUserAssociationListCommand extends BaseCommand
{
    private String associationId;

    private List<Profile> list = null;

    /**
     * Must be called before execute; the id is passed unchanged to the DAO query.
     */
    public void setAssociationId(String id)
    {
        associationId = id;
    }

    public List<Profile> getAssociationList()
    {
        return list;
    }

    @Override
    public void execute()
    {
        list = GeminiDAOFactory.getProfileDAO()
                .getUserAssociationList(associationId);
    }
}
