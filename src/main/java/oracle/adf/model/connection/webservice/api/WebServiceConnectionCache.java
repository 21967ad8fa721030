/*
 * Maps connection names to WebServiceConnection objects in a concurrent map. put, remove and
 * debugDump all lock the map itself, so a dump never interleaves with a put or remove; get reads
 * without that lock. Removing an entry also calls cleanup on the removed connection.
 */
package oracle.adf.model.connection.webservice.api;

import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

import oracle.adf.model.connection.webservice.impl.WebServiceConnectionMessages;

public class WebServiceConnectionCache {
   private ConcurrentHashMap<String, WebServiceConnection> cache = new ConcurrentHashMap<>();

   private WebServiceConnectionCache() {
   }

   /**
    * Each call returns a fresh, empty cache, so callers that call it twice do not share entries.
    */
   @Deprecated
   public static WebServiceConnectionCache getInstance() {
      return new WebServiceConnectionCache();
   }

   public WebServiceConnection get(String name) {
      WebServiceConnection wsconn = this.cache.get(name);
      // Returns null when the name is absent; the lookup is logged with the calling thread.
      WebServiceConnectionMessages.debugMessage("WebServiceConnectionCache get " + name + " : " + wsconn + " , " + Thread.currentThread());
      return wsconn;
   }

   public void put(String name, WebServiceConnection wsconn) {
      WebServiceConnectionMessages.debugMessage("WebServiceConnectionCache put " + name + " : " + wsconn + " , " + Thread.currentThread());
      synchronized(this.cache) {
         this.cache.put(name, wsconn);
      }
   }

   /**
    * A null name returns null at once, without logging or touching the map.
    */
   public WebServiceConnection remove(String name) {
      WebServiceConnection wsconn = null;
      String wscname = null;
      if (name == null) {
         return null;
      } else {
         wscname = name;

         try {
            synchronized(this.cache) {
               wsconn = this.cache.remove(name);
            }

            WebServiceConnectionMessages.debugMessage("WebServiceConnectionCache remove " + wscname + " : " + wsconn + " , " + Thread.currentThread());
            // Anything thrown by cleanup is swallowed, and the removed connection is still
            // returned.
            if (wsconn != null) {
               wsconn.cleanup();
            }
         } catch (Throwable e) {
            // failures during removal or cleanup are ignored
         }

         return wsconn;
      }
   }

   /**
    * Logs every key with its current value while holding the map lock.
    */
   public void debugDump() {
      WebServiceConnectionMessages.debugMessage("WebServiceConnectionCache debugDump");
      synchronized(this.cache) {
         Enumeration<String> enums = this.cache.keys();

         while(enums.hasMoreElements()) {
            String key = enums.nextElement();
            WebServiceConnectionMessages.debugMessage("cache key: " + key + " , " + this.cache.get(key));
         }

      }
   }
}
