/*
 * Forwards each received log event to an event sender chosen by the configured format: 0 uses the
 * JSON sender, and any other value uses the proto sender. The constructor initializes
 * RuntimeHolder with the context and creates a SenderFactory for CloudDestination. It wraps
 * TransportSupplier kinds 0 and 1 in LazyValue, so each sender is built from the factory only
 * through get.
 */
package app.core;

import android.content.Context;

import callbacks.SendCallback;
import eventapi.Encoding;
import eventapi.Priority;
import eventapi.TransportEvent;
import eventdestination.CloudDestination;
import eventruntime.EventSender;
import eventruntime.RuntimeHolder;
import eventruntime.SenderFactory;
import lazy.LazyValue;
import logging.LogEvent;

public final class MessageHandler implements EventLogger {
   public LazyValue jsonTransport;
   public final LazyValue protoTransport;
   public final LoggingConfig config;

   public MessageHandler(Context context, LoggingConfig config) {
      LazyValue json;
      this.config = config;

      CloudDestination policy = CloudDestination.INSTANCE;
      // Called before getInstance so that the holder has been set up with this context.
      RuntimeHolder.initialize(context);
      SenderFactory factory = RuntimeHolder.getInstance().newFactory(policy);

      // The JSON sender exists only when the destination lists "json" among its encodings;
      // otherwise jsonTransport stays null.
      if (CloudDestination.SUPPORTED_ENCODINGS.contains(new Encoding("json"))) {
         json = new LazyValue(new TransportSupplier(factory, 0));
      } else {
         json = null;
      }

      protoTransport = new LazyValue(new TransportSupplier(factory, 1));
      jsonTransport = json;
   }

   @Override
   public final void onMessageReceived(LogEvent message) {
      int payloadVersion = config.format;
      if (payloadVersion == 0) {
         LazyValue transport = this.jsonTransport;
         EventSender sender;
         TransportEvent event;

         // With format 0 and no JSON sender, the event is dropped without being sent.
         if (transport != null) {
            sender = (EventSender)transport.get();
            // Level 0 events are sent at VERY_LOW priority and all others at DEFAULT; the payload
            // is serialized with the configured format number.
            if (message.level != 0) {
               byte[] payload = message.toBytes(payloadVersion);
               event = new TransportEvent(payload, Priority.DEFAULT, null);
            } else {
               byte[] payload = message.toBytes(payloadVersion);
               event = new TransportEvent(payload, Priority.VERY_LOW, null);
            }

            sender.send(event, new SendCallback(9));
         }
      } else {
         EventSender sender = (EventSender)this.protoTransport.get();
         TransportEvent event;
         if (message.level != 0) {
            byte[] payload = message.toBytes(payloadVersion);
            event = new TransportEvent(payload, Priority.DEFAULT, null);
         } else {
            byte[] payload = message.toBytes(payloadVersion);
            event = new TransportEvent(payload, Priority.VERY_LOW, null);
         }

         sender.send(event, new SendCallback(9));
      }
   }
}
