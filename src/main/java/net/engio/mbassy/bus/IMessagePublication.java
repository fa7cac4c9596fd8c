package net.engio.mbassy.bus;

import net.engio.mbassy.subscription.Subscription;

/**
 * This interface represents a message that needs to be published via the MBassador
 *
 */
public interface IMessagePublication {

    boolean add(Subscription sub);

    void execute();

    boolean isFinished();

    boolean isRunning();

    boolean isScheduled();

    void markDelivered();

    IMessagePublication markScheduled();

    boolean isDeadEvent();
    
    boolean isFilteredEvent();

    Object getMessage();
    
}
