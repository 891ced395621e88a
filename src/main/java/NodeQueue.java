/**
 * Keeps LinkNode objects in a ring around a sentinel that the constructor links to itself, so an
 * empty queue is the sentinel alone. Four identical insert methods place a node right after the
 * sentinel. Five identical first-node methods return sentinel.prev without unlinking it, and two
 * identical cursor methods walk on through prev, so nodes come back in insertion order.
 */
public class NodeQueue {

   LinkNode sentinel = new LinkNode();
   LinkNode cursor;

   /**
    * Returns the oldest node but leaves it linked, and points cursor at the node before it. For
    * example, after adding A and then B, this returns A and sets cursor to B.
    */
   public LinkNode pollFirst() {
      LinkNode first = this.sentinel.prev;
      if(first == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = first.prev;
         return first;
      }
   }

   /**
    * A node whose next is non-null is detached first; it is then spliced in between the sentinel
    * and sentinel.next, so the newest node sits at sentinel.next.
    */
   public void addLast(LinkNode node) {
      if(node.next != null) {
         node.detach();
      }

      node.next = this.sentinel.next;
      node.prev = this.sentinel;
      node.next.prev = node;
      node.prev.next = node;
   }

   /**
    * Returns the cursor node and moves cursor to its prev, returning null once the cursor is the
    * sentinel; cursor starts null, so a first-node method must be called first. Continuing the
    * example, this returns B and then null.
    */
   public LinkNode nextNode() {
      LinkNode current = this.cursor;
      if(current == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = current.prev;
         return current;
      }
   }

   public LinkNode stepNext() {
      LinkNode current = this.cursor;
      if(current == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = current.prev;
         return current;
      }
   }

   public LinkNode takeFirst() {
      LinkNode first = this.sentinel.prev;
      if(first == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = first.prev;
         return first;
      }
   }

   public void appendNode(LinkNode node) {
      if(node.next != null) {
         node.detach();
      }

      node.next = this.sentinel.next;
      node.prev = this.sentinel;
      node.next.prev = node;
      node.prev.next = node;
   }

   public void enqueue(LinkNode node) {
      if(node.next != null) {
         node.detach();
      }

      node.next = this.sentinel.next;
      node.prev = this.sentinel;
      node.next.prev = node;
      node.prev.next = node;
   }

   public LinkNode removeHead() {
      LinkNode first = this.sentinel.prev;
      if(first == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = first.prev;
         return first;
      }
   }

   public LinkNode popFirst() {
      LinkNode first = this.sentinel.prev;
      if(first == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = first.prev;
         return first;
      }
   }

   public void linkAtEnd(LinkNode node) {
      if(node.next != null) {
         node.detach();
      }

      node.next = this.sentinel.next;
      node.prev = this.sentinel;
      node.next.prev = node;
      node.prev.next = node;
   }

   public LinkNode unlinkFirst() {
      LinkNode first = this.sentinel.prev;
      if(first == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = first.prev;
         return first;
      }
   }

   public NodeQueue() {
      this.sentinel.prev = this.sentinel;
      this.sentinel.next = this.sentinel;
   }
}
