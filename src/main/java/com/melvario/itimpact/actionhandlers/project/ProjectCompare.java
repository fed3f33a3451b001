package com.melvario.itimpact.actionhandlers.project;

import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.ppm.project.Project;
import com.melvario.util.Compare;

/**
 * Orders projects by their decoded names, ignoring case, so an encoded "&amp;" sorts as "&".
 */
public class ProjectCompare implements Compare
{
    /**
     * The html codec that decodes some html entities like the &amp; into an ampersand.
     */
    private static final HTMLCodec m_codec = HTMLCodec.getInstance();

    public boolean lessThan(Object lhs, Object rhs)
    {
        Project projectLHS = (Project)lhs;
        Project projectRHS = (Project)rhs;
        // Names are decoded before comparing so entity-encoded and plain names sort together.
        String displayNameLeft = m_codec.decode(projectLHS.getName());
        String displayNameRight = m_codec.decode(projectRHS.getName());
        return displayNameLeft.toLowerCase().compareTo(displayNameRight.toLowerCase())<0;
    }

    /**
     * Same ordering as lessThan, but equal names, such as "Alpha" and "alpha", count as true.
     */
    public boolean lessThanOrEqual(Object lhs, Object rhs)
    {
        Project projectLHS = (Project)lhs;
        Project projectRHS = (Project)rhs;
        String displayNameLeft = m_codec.decode(projectLHS.getName());
        String displayNameRight = m_codec.decode(projectRHS.getName());
        return displayNameLeft.toLowerCase().compareTo(displayNameRight.toLowerCase())<=0;
    }
}
