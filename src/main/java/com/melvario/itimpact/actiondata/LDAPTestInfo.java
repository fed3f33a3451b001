/*
 * Holds the settings for an LDAP test (user DN, context factory, host, authentication type,
 * password and referral) alongside an error message and a validated flag. No logic runs here;
 * callers set and read each value through its getter and setter.
 */
package com.melvario.itimpact.actiondata;

public class LDAPTestInfo
{
    /**
     * Every setting starts as an empty string rather than null. The message starts as "No errors
     * reported." and validated starts false, so a fresh object reads as unvalidated but
     * error-free.
     */
    public LDAPTestInfo()
    {
        m_userDN = "";
        m_contextFactory = "";
        m_host = "";
        m_securityAuthentication = "";
        m_password = "";
        m_referral = "";
        m_erroMsg = "No errors reported.";
        m_validated = false;
    }

    public String getUserDN()
    {
        return m_userDN;
    }

    public void setUserDN(String userDN)
    {
        m_userDN = userDN;
    }

    public String getContextFactory()
    {
        return m_contextFactory;
    }

    public void setContextFactory(String contextFactory)
    {
        m_contextFactory = contextFactory;
    }

    public String getHost()
    {
        return m_host;
    }

    public void setHost(String host)
    {
        m_host = host;
    }

    public String getSecurityAuthentication()
    {
        return m_securityAuthentication;
    }

    public void setSecurityAuthentication(String securityAuthentication)
    {
        m_securityAuthentication = securityAuthentication;
    }

    public String getPassword()
    {
        return m_password;
    }

    public void setPassword(String password)
    {
        m_password = password;
    }

    public String getReferral()
    {
        return m_referral;
    }

    public void setReferral(String referral)
    {
        m_referral = referral;
    }

    public String getErroMsg()
    {
        return m_erroMsg;
    }

    public void setErroMsg(String erroMsg)
    {
        m_erroMsg = erroMsg;
    }

    public boolean getValidated()
    {
        return m_validated;
    }

    public void setValidated(boolean validated)
    {
        m_validated = validated;
    }

    private String m_userDN;

    private String m_contextFactory;

    private String m_host;

    private String m_securityAuthentication;

    private String m_password;

    private String m_referral;

    private String m_erroMsg;

    private boolean m_validated;

} // end of class
