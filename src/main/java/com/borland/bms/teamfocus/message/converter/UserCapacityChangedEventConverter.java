/*
 * Renders a user capacity change event as an XML string. convertToXML rejects a null event and
 * delegates to marshalData. marshalData configures a JAXB marshaller for Messages, stamps the
 * header with the event's timestamp and user id, lets processEvent add the body and writes the
 * result into a string. processEvent is the overridable step: here it adds one user capacity
 * message for the event's resource user and reports success. A false result makes the whole
 * conversion return null.
 */
package com.borland.bms.teamfocus.message.converter;

import com.borland.bms.platform.user.event.UserCapacityChangedEvent;
import com.borland.bms.teamfocus.message.Messages;
import com.borland.bms.teamfocus.message.ObjectFactory;
import com.borland.gemini.focus.util.NamespacePrefixMapperImpl;
import com.borland.gemini.focus.util.UTF8CharacterEscapeHandler;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Converter class for UserCapacityChangedEvent.
 */
public class UserCapacityChangedEventConverter<I extends UserCapacityChangedEvent>
                                                 implements XMLMessageConverter<UserCapacityChangedEvent> {

    /**
     * Property key that the JAXB reference implementation reads for a custom namespace prefix
     * mapper.
     */
    protected final static String NAMESPACE_PREFIX_MAPPER = "com.sun.xml.bind.namespacePrefixMapper";

    static final String ADDED = "added";

    static final String DELETED = "deleted";

    static final String UPDATED = "updated";

    /**
    * {@inheritDoc}
    */
    @Override
    public final String convertToXML(final UserCapacityChangedEvent event) {
        // Returns null rather than throwing when marshalling fails; the JAXBException is only
        // printed.
        String s = null;
        if (event == null) {
            throw new IllegalArgumentException("Invalid (null) event");
        }
        try {
            s = this.marshalData(event);
        } catch (JAXBException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
    * Marshals data.
    *
    * @param event the UserCapacityChangedEvent
    * @return the resulting message
    * @throws JAXBException the thrown exception
    */
    private final String marshalData(final UserCapacityChangedEvent event) throws JAXBException {
        final HashMap<String, Object> marshalProps = new HashMap<>();
        marshalProps.put(Marshaller.JAXB_SCHEMA_LOCATION, "http://www.vendor.example/BMS message.xsd");
        // A new JAXB context is built on every conversion, so no marshaller is shared between
        // calls.
        final JAXBContext ctx = JAXBContext.newInstance(Messages.class);
        final Marshaller marshaller = ctx.createMarshaller();
        if (marshalProps != null) {
            for (Map.Entry<String, Object> entry : marshalProps.entrySet()) {
                marshaller.setProperty(entry.getKey(), entry.getValue());
            }
            marshalProps.put(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        }
        // A JAXB implementation that does not support these two vendor-specific properties rejects
        // them with a PropertyException, which convertToXML turns into a null result.
        marshaller.setProperty(NAMESPACE_PREFIX_MAPPER, new NamespacePrefixMapperImpl());
        marshaller.setProperty("com.sun.xml.bind.characterEscapeHandler", new UTF8CharacterEscapeHandler());
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        final Messages msgs = new Messages();
        // The header timestamp is the event time in epoch milliseconds.
        msgs.setTimestamp(event.getTimestamp().getTime());
        msgs.setUserId(event.getUserId());
        final boolean successful = this.processEvent(new ObjectFactory(), msgs, (I) event);
        if (!successful) {
            return null;
        }
        final StringWriter writer = new StringWriter();
        marshaller.marshal(msgs, writer);
        writer.flush();
        // The string is taken before closing. Closing a StringWriter has no effect, but close
        // declares IOException, hence the empty catch.
        try {
            return writer.getBuffer().toString();
        } finally {
            try {
                writer.close();
            } catch (IOException e) {
                //ignore
            }
        }
    }

    /**
    * Populate message with information from event.
    *
    * @param factory the ObjectFactory used to populate the message
    * @param msgs the Messages to be populated
    * @param event the event providing information
    * @return true if successful
    */
    protected boolean processEvent(final ObjectFactory factory, final Messages msgs, final I event) {
        Messages.UserCapacityMessage ucm = new Messages.UserCapacityMessage();
        ucm.setUserId(event.getResourceUserId());
        msgs.getUserCapacityMessage().add(ucm);
        return true;
    }

}
