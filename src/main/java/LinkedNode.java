/**
 * A Node that can sit in a ring through prev and next. unlink, detach and removeSelf are
 * identical: each splices the node out between its neighbours and clears both links, doing nothing
 * when prev is already null.
 */
public class LinkedNode extends Node {

   LinkedNode prev;
   LinkedNode next;


   protected LinkedNode() {
   }


   public void unlink() {
      if(this.prev != null) {
         this.prev.next = this.next;
         this.next.prev = this.prev;
         this.next = null;
         this.prev = null;
      }
   }


   public void detach() {
      if(this.prev != null) {
         this.prev.next = this.next;
         this.next.prev = this.prev;
         this.next = null;
         this.prev = null;
      }
   }


   public void removeSelf() {
      if(this.prev != null) {
         this.prev.next = this.next;
         this.next.prev = this.prev;
         this.next = null;
         this.prev = null;
      }
   }

}
