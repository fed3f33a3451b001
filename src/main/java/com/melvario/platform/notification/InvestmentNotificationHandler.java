package com.melvario.platform.notification;

/**
 * SAX handler for the XML of an investment notification. That XML is the investment alert's
 * without its TargetUserID, so the alert handler reads it; the fields it fills are the same
 * static fields.
 */
public class InvestmentNotificationHandler extends InvestmentAlertNotificationHandler 
{
}
