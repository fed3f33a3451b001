/*
 * Builds one demand-change email and sends it to the users linked to a demand, leaving out the
 * acting user. Callers first fill the state through the setters (acting user, demand, association
 * maps from before and after, change flags, new associations, new comments, original demand name)
 * and then call sendNotifications. That method returns early unless the email service is marked
 * started and at least one recipient qualifies. It then fills a Velocity context from the state
 * and from the lookup services, renders demandnotification.vm, and passes a single message to the
 * inherited sendEmails. Recipients come from duplicate-demand submitters, the submitter, the
 * submitted-to user and both association maps, filtered by profile, email address and policy.
 */
package com.borland.gemini.demand.notification;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.bms.common.util.HTMLCodec;
import com.borland.gemini.common.admin.profile.data.Profile;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.demand.data.Demand;
import com.borland.gemini.demand.data.DemandAssociation;
import com.borland.gemini.demand.data.DemandAssociationType;
import com.borland.gemini.demand.data.DemandComment;
import com.borland.gemini.demand.model.DemandStatusType;
import com.melvario.itimpact.actiondata.KeyValuePair;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.LegaNotification;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckFactory;
import com.melvario.platform.notification.EmailMessage;
import com.melvario.platform.notification.EmailNotificationManager;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DemandNotificationManager extends EmailNotificationManager{
    private static final Logger logger = LoggerFactory.getLogger(DemandNotificationManager.class.getName());
    
    /**
     * The administrator manager is fetched once, when the instance is constructed.
     */
    private final ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();
    private final LegaNotification legaNotification = itimpactAdminManager.getLegaNotification();
    
    /**
     * Profiles with this user ID are dropped before recipients are gathered; if it is left null,
     * every profile stays eligible.
     */
    private String currentUserId;
    
    private Demand demand;
    /**
     * The user IDs in the values of both maps become candidate recipients, so both maps must be
     * set before sendNotifications runs.
     */
    private Map<String, DemandAssociation> demandAssociationsBefore;
    private Map<String, DemandAssociation> demandAssociationsAfter;
    /**
     * The change flags default to false and decide which sections the template receives.
     */
    private boolean isStatusChanged;
    private boolean isSubmittedToChanged;    
    private boolean isDescriptionChanged;
    
    /**
     * The associations and the comment list start out null, and sendNotifications calls isEmpty on
     * both and iterates both, so both must be set first.
     */
    private List<DemandAssociation>	demandAssociations = null;
    private List<DemandComment>		newCommentList = null;
    private String					orignalDemandName = null;
    
    
    public void setCurrentUserId( String userId ) {
    	currentUserId = userId;
    }
    
    public void setDemand( Demand demand ) {
    	this.demand = demand;
    }
    
    public void setDemandAssociationsBefore( Map<String, DemandAssociation> demandAssociationsBefore ) {
    	this.demandAssociationsBefore = demandAssociationsBefore;
    }
    
    public void setDemandAssociationsAfter( Map<String, DemandAssociation> demandAssociationsAfter) {
    	this.demandAssociationsAfter = demandAssociationsAfter;
    }
    
    public void setStatusChanged( final boolean statusChanged) {
    	this.isStatusChanged = statusChanged;
    }
    
    public void setSubmittedToChanged( final boolean submittedToChanged ) {
    	this.isSubmittedToChanged = submittedToChanged;
    }
    
    public void setDescriptionChanged( final boolean descriptionChanged ) {
    	this.isDescriptionChanged = descriptionChanged;
    }
    
    public void setDemandAssociations( final List<DemandAssociation> demandAssociations ) {
    	this.demandAssociations = demandAssociations;
    }
    
    public void setNewCommentList( final List<DemandComment> newCommentList ) {
    	this.newCommentList = newCommentList;
    }        
    
    public void setOrignalDemandName( final String orignalDemandName ) {
    	this.orignalDemandName = orignalDemandName;
    }    
        
    public void sendNotifications() {
    	// The notification settings are read again on each call, and the service must report
    	// exactly "Yes"; any other value, including null, sends nothing.
    	final LegaNotification legaNotification = itimpactAdminManager.getLegaNotification();
    	final String started = legaNotification.getEmailServiceStarted();
    	if (!"Yes".equals(started)) {
    		return;
    	}                                    
    	
    	// Recipients are keyed by email address, so an address reached through several roles
    	// appears only once.
    	final Map<String, String> recipients = getRecipientList();
		if (recipients.size() == 0) {            
			return;
		}
        
        VelocityContext context = new VelocityContext();
        Properties p = new Properties();
        // Templates are loaded from the "templates" folder under the application context path.
        p.setProperty("file.resource.loader.path", LegatoConfig.getContextPath() + "templates");
        
        // An association change is reported when the submitted-to user changed or when any new
        // association was supplied.
        final boolean isAssociationChange = isSubmittedToChanged || !demandAssociations.isEmpty();
        
        context.put( "email_title", "Demand Change Notification" );		
        context.put( "demand", demand );
        context.put( "isCommentsAdded", !this.newCommentList.isEmpty() );
        context.put( "isStatusChange", isStatusChanged );
        // The original demand's name is passed only when the status changed and the new status is
        // the duplicate status.
        if( this.isStatusChanged && DemandStatusType.DUPLICATE.equals( demand.getStatusId() ) ) {
        	context.put( "originalDemandName", this.orignalDemandName ); 
        }
        context.put( "isAssociationChange", isAssociationChange );
        context.put( "isDescriptionChanged", this.isDescriptionChanged );
        context.put( "statusId", demand.getStatusId() );
        // The status name is looked up only when a status identifier exists, and the result of the
        // lookup is dereferenced directly.
        if( demand.getStatusId() != null ) {
        	context.put( "status", GeminiServiceFactory.getInstance().getDemandStatusService().findDemandStatusById(demand.getStatusId()).getName() );
        }
        
        context.put("email_launchapp","Login to BMS");
        
        
        String contextRoot = SystemManager.getContextRoot();
        // These steps derive the application folder name from the context root path. For
        // "/opt/app/bms/", the first search finds the trailing separator at 12, the second finds
        // 8, and substring(9, 12) gives "bms". The end index length()-1 drops the final character.
        int index = contextRoot.lastIndexOf(File.separatorChar);
        if (index == contextRoot.length() - 1)
            index = contextRoot.lastIndexOf(File.separatorChar, index - 1);
        contextRoot = contextRoot.substring(index + 1, contextRoot.length() - 1);
        HTMLCodec codec = HTMLCodec.getInstance();
        // The server setting is HTML-decoded and joined with the folder name, so "host:8080"
        // becomes "host:8080/bms".
        String urlRoot = codec.decode(legaNotification.getImpactServer()) + "/" + contextRoot;
        if (!urlRoot.toLowerCase().startsWith("http://") && !urlRoot.toLowerCase().startsWith("https://"))
            urlRoot = "http://" + urlRoot;
        
        context.put( "urlRoot", urlRoot );
        
        List<KeyValuePair> comments = new ArrayList<KeyValuePair>();
        // Each comment becomes a pair of the author's display name and the comment text.
        for( DemandComment demandComment : this.newCommentList ) {        			        	
        	KeyValuePair keyValuePair = new KeyValuePair( GeminiServiceFactory.getInstance().getProfileService().getDisplayName(demandComment.getUserId()), demandComment.getComment() );
        	comments.add( keyValuePair );
        }
        
        context.put( "comments", comments );
        
        List<KeyValuePair> associations = new ArrayList<KeyValuePair>();
        for( DemandAssociation demandAssociation : this.demandAssociations ) {
        	
        	// Each association becomes a pair of the user's display name and the name of the
        	// association type; the looked-up type is dereferenced without a null check.
        	DemandAssociationType demandAssociationType = GeminiServiceFactory.getInstance().getDemandAssociationTypeService().findAssociationTypeById( demandAssociation.getAssociationTypeId() );
        	KeyValuePair keyValuePair = new KeyValuePair( GeminiServiceFactory.getInstance().getProfileService().getDisplayName(demandAssociation.getUserId()), demandAssociationType.getName() );
        	associations.add( keyValuePair );
        }                                        	
        	
        // A submitted-to change is added to the same list as an extra pair labelled "Submitted
        // To".
        if( isSubmittedToChanged  ) {
        	final KeyValuePair keyValuePair = new KeyValuePair( GeminiServiceFactory.getInstance().getProfileService().getDisplayName(demand.getSubmittedToId()), "Submitted To" );
        	associations.add( keyValuePair );
        }
                
        context.put( "associations", associations );
        
        try {
            // Velocity is initialized with the template path on each call, before the template is
            // fetched and merged with the context.
            Velocity.init(p);                   
            Template template = Velocity.getTemplate("demandnotification.vm");
            StringWriter sw = new StringWriter();
            template.merge(context, sw);
            
            EmailMessage email = new EmailMessage(); 
            email.setMessage( sw.toString() );                                   
            // The subject wraps the demand name in double quotes.
            email.setSubject( "Demand Item Change Notification: \"" + demand.getName() + "\"");
            
            // Every address goes onto one message, so one email is sent for the change.
            for( String emailAddress : recipients.keySet() ) {
                email.addRecipient( emailAddress );                      
            }
            
            Vector<EmailMessage> emailList = new Vector<EmailMessage>();
            emailList.add(email);  
            
            sendEmails(emailList);   
            
        }
        catch (ResourceNotFoundException e) {
            logger.error("Resource not found exception", e);                  
        }
        catch (ParseErrorException e) {
            logger.error("Parse exception", e);
        }
        catch (MethodInvocationException e) {
            logger.error("Cannot invoke method", e);
        }
        catch (Exception e) {
            logger.error("Problem initializing Velocity application", e);
        }  
    }

    /**
     * Collects the recipients by checking candidate users against a map of every profile except
     * the acting user's. The result maps each email address to a user ID, and a later user who
     * shares an address replaces the earlier one.
     */
    private Map<String, String> getRecipientList() {
    	    	
    	final List<Profile> profiles = GeminiServiceFactory.getInstance().getProfileService().findAllProfiles();
    	final Map<String, Profile> profilesMap = new HashMap<String, Profile>();
    	final Map<String, String> recipients = new HashMap<String, String>();
    	
    	for( Profile profile : profiles ) {
    		// The comparison is made on the profile's user ID, so every profile must have a
    		// non-null ID.
    		if( !profile.getUserId().equals(currentUserId) ) {     
	    		profilesMap.put( profile.getUserId(), profile );
	    	}		
    	}        	
        
    	// add the submitters of demands that are duplicates of this one
    	final List<String> submitterIds = GeminiServiceFactory.getInstance().getDemandService().findDuplicateDemandSubmitters( demand.getDemandId() );
        for( String userId : submitterIds  ) { 
        	addRecipients( profilesMap, recipients, userId );
        }
        
        // Submitter and submitted-to user are offered after the duplicate submitters; repeats are
        // harmless because the recipient map is keyed by address.
        addRecipients( profilesMap, recipients, demand.getSubmittedById() );
        
        addRecipients( profilesMap, recipients, demand.getSubmittedToId() );
        
        // Only the user ID of each association value is used; the map keys are ignored.
        for( String key : demandAssociationsBefore.keySet() ) {
        		
     		addRecipients( profilesMap, recipients, demandAssociationsBefore.get(key).getUserId() );        	
        }
        
        for( String key : demandAssociationsAfter.keySet() ) {
    		
     		addRecipients( profilesMap, recipients, demandAssociationsAfter.get(key).getUserId() );        	
        }
        
        return recipients; 
    }
    
    /**
     * A candidate is added only when it has a profile in the map (which excludes the acting user),
     * a non-blank email address, and permission under the policy check.
     */
    private void addRecipients( final Map<String, Profile> profilesMap, final Map<String, String> recipients, final String userId ) {
    	
		Profile profile = profilesMap.get( userId);
		if( profile == null )
			return;
		
    	final String email = profile.getEmailAddress();    		 
    	// An address made only of whitespace counts as blank and is skipped.
    	if( email == null || email.trim().length() == 0 ) {                  	       	
    		return;
    	}

    	// The policy check runs last, so it is consulted only for users who already have a usable
    	// address.
    	if( canReceiveDemandNotifications(userId) ) {
    		recipients.put( email, userId);     		                   		                    		    
    	}
    	
        return;
    }
    
    /**
     * A new policy check is created and initialized for each call, so a user who appears in
     * several roles is checked once per appearance.
     */
    private boolean canReceiveDemandNotifications(final String userId) {
    	final PolicyCheck pc = PolicyCheckFactory.create(userId);
        pc.initialize(userId);
        return pc.canReceiveDemandInfoChange();
    }     
    
}
