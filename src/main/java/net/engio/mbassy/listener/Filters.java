package net.engio.mbassy.listener;

import net.engio.mbassy.subscription.SubscriptionContext;

/**
 * 
 * This class bundles some standard filters.
 *
 */
public class Filters {

    /**
     * Only exact event type match is accepted in the message listener.
     */
    public static final class RejectSubtypes implements IMessageFilter {

        @Override
        public boolean accepts(Object event, SubscriptionContext context) {
            MessageHandler metadata = context.getHandler();

            // Matches by exact class equality, so a handler for Exception rejects an IOException.
            for (Class<?> handledMessage : metadata.getHandledMessages())
                 if (handledMessage.equals(event.getClass()))
                      return true;
            return false;
            
        }
    }
    
    
    /**
     * In contrast to {@link RejectSubtypes} this filter only accepts if there is at least one event accepting handler 
     * that will not be invoked anyway (no exact type match).  
     */
    public static final class SubtypesOnly implements IMessageFilter {

    	@Override
    	public boolean accepts(Object event, SubscriptionContext context) {
    		MessageHandler metadata = context.getHandler();

    		for (Class<?> handledMessage : metadata.getHandledMessages()) {
    			// Accepts strict subtypes only, and interfaces count too. A handler for Exception
    			// accepts an IOException but rejects a plain Exception.
    			if ( handledMessage.isAssignableFrom(event.getClass()) && (!handledMessage.equals(event.getClass())) )
    				return true;
    		}
    		return false;
    		
    	}
    }


}
