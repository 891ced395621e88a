/**
 * Carries a byte array inside a Node; the constructor stores the given reference.
 */
public class ByteNode extends Node {

   public byte[] data;


   public ByteNode(byte[] data) {
      this.data = data;
   }

}
