/**
 * Parses a sound of up to ten SoundSynth voices from a PacketBuffer and mixes it into a 22050 Hz
 * SoundSample. One byte is read per slot, and a nonzero byte marks a voice that readToneV3 then
 * parses; two unsigned shorts follow as loop bounds in milliseconds, so 500 becomes sample 11025.
 * Mixing makes the output as long as the largest voice loopStart plus loopEnd. It renders
 * loopStart ms of each voice starting loopEnd ms in, adds each value shifted right by 8 and clamps
 * to -128..127. Both trim methods move every voice start, and a valid loop, back by the smallest
 * start in 20 ms steps and return that count.
 */
public class SoundTrack2 {
   static final int SAMPLE_RATE = 22050;
   int loopEnd;
   int loopStart;
   SoundSynth[] tracks = new SoundSynth[10];

   SoundTrack2(PacketBuffer buffer) {
      for(int i = 0; i < 10; ++i) {
         if(buffer.readUnsignedByte((byte)28) != 0) {
            buffer.position -= -525131067;
            this.tracks[i] = new SoundSynth();
            this.tracks[i].readToneV3(buffer);
         }
      }

      this.loopStart = buffer.readUnsignedShort(1236534575);
      this.loopEnd = buffer.readUnsignedShort(1518439157);
   }

   public SoundSample toSampleVariant() {
      byte[] data = this.mixTracksAlt();
      return new SoundSample(22050, data, 22050 * this.loopStart / 1000, 22050 * this.loopEnd / 1000);
   }

   public SoundSample toSample() {
      byte[] data = this.mixTracksAlt();
      return new SoundSample(22050, data, 22050 * this.loopStart / 1000, 22050 * this.loopEnd / 1000);
   }

   final byte[] mixTracks() {
      int length = 0;

      int i;
      for(i = 0; i < 10; ++i) {
         if(this.tracks[i] != null && this.tracks[i].loopStart + this.tracks[i].loopEnd > length) {
            length = this.tracks[i].loopStart + this.tracks[i].loopEnd;
         }
      }

      if(length == 0) {
         return new byte[0];
      } else {
         byte[] mixed = new byte[22050 * length / 1000];

         for(i = 0; i < 10; ++i) {
            if(this.tracks[i] != null) {
               int count = this.tracks[i].loopStart * 22050 / 1000;
               int offset = this.tracks[i].loopEnd * 22050 / 1000;
               int[] synthesized = this.tracks[i].synthesize(count, this.tracks[i].loopStart);

               for(int j = 0; j < count; ++j) {
                  int sample = mixed[j + offset] + (synthesized[j] >> 8);
                  // clamp to the signed 8-bit range
                  if((sample + 128 & ~0xff) != 0) {
                     sample = sample >> 31 ^ 127;
                  }

                  mixed[j + offset] = (byte)sample;
               }
            }
         }

         return mixed;
      }
   }

   final byte[] mixTracksAlt() {
      int length = 0;

      int i;
      for(i = 0; i < 10; ++i) {
         if(this.tracks[i] != null && this.tracks[i].loopStart + this.tracks[i].loopEnd > length) {
            length = this.tracks[i].loopStart + this.tracks[i].loopEnd;
         }
      }

      if(length == 0) {
         return new byte[0];
      } else {
         byte[] mixed = new byte[22050 * length / 1000];

         for(i = 0; i < 10; ++i) {
            if(this.tracks[i] != null) {
               int count = this.tracks[i].loopStart * 22050 / 1000;
               int offset = this.tracks[i].loopEnd * 22050 / 1000;
               int[] synthesized = this.tracks[i].synthesize(count, this.tracks[i].loopStart);

               for(int j = 0; j < count; ++j) {
                  int sample = mixed[j + offset] + (synthesized[j] >> 8);
                  // clamp to the signed 8-bit range
                  if((sample + 128 & ~0xff) != 0) {
                     sample = sample >> 31 ^ 127;
                  }

                  mixed[j + offset] = (byte)sample;
               }
            }
         }

         return mixed;
      }
   }

   public static SoundTrack2 loadTrack(IndexedArchive archive, int group, int file) {
      byte[] data = archive.getFileBytes(group, file, -524967857);
      return data == null?null:new SoundTrack2(new PacketBuffer(data));
   }

   public static SoundTrack2 loadTrackSecondary(IndexedArchive archive, int group, int file) {
      byte[] data = archive.getFileBytes(group, file, -524967857);
      return data == null?null:new SoundTrack2(new PacketBuffer(data));
   }

   public final int trimSilence() {
      int min = 9999999;

      int i;
      for(i = 0; i < 10; ++i) {
         if(this.tracks[i] != null && this.tracks[i].loopEnd / 20 < min) {
            min = this.tracks[i].loopEnd / 20;
         }
      }

      if(this.loopStart < this.loopEnd && this.loopStart / 20 < min) {
         min = this.loopStart / 20;
      }

      if(min != 9999999 && min != 0) {
         for(i = 0; i < 10; ++i) {
            if(this.tracks[i] != null) {
               this.tracks[i].loopEnd -= min * 20;
            }
         }

         if(this.loopStart < this.loopEnd) {
            this.loopStart -= min * 20;
            this.loopEnd -= min * 20;
         }

         return min;
      } else {
         return 0;
      }
   }

   public SoundSample toSampleAlt() {
      byte[] data = this.mixTracksAlt();
      return new SoundSample(22050, data, 22050 * this.loopStart / 1000, 22050 * this.loopEnd / 1000);
   }

   public SoundSample toSampleScaled() {
      byte[] data = this.mixTracksAlt();
      return new SoundSample(22050, data, 22050 * this.loopStart / 1000, 22050 * this.loopEnd / 1000);
   }

   public SoundSample toSampleDefault() {
      byte[] data = this.mixTracksAlt();
      return new SoundSample(22050, data, 22050 * this.loopStart / 1000, 22050 * this.loopEnd / 1000);
   }

   public final int trimSilenceAlt() {
      int min = 9999999;

      int i;
      for(i = 0; i < 10; ++i) {
         if(this.tracks[i] != null && this.tracks[i].loopEnd / 20 < min) {
            min = this.tracks[i].loopEnd / 20;
         }
      }

      if(this.loopStart < this.loopEnd && this.loopStart / 20 < min) {
         min = this.loopStart / 20;
      }

      if(min != 9999999 && min != 0) {
         for(i = 0; i < 10; ++i) {
            if(this.tracks[i] != null) {
               this.tracks[i].loopEnd -= min * 20;
            }
         }

         if(this.loopStart < this.loopEnd) {
            this.loopStart -= min * 20;
            this.loopEnd -= min * 20;
         }

         return min;
      } else {
         return 0;
      }
   }

   public static SoundTrack2 loadTrackPrimary(IndexedArchive archive, int group, int file) {
      byte[] data = archive.getFileBytes(group, file, -524967857);
      return data == null?null:new SoundTrack2(new PacketBuffer(data));
   }

   final byte[] mixTracksScaled() {
      int length = 0;

      int i;
      for(i = 0; i < 10; ++i) {
         if(this.tracks[i] != null && this.tracks[i].loopStart + this.tracks[i].loopEnd > length) {
            length = this.tracks[i].loopStart + this.tracks[i].loopEnd;
         }
      }

      if(length == 0) {
         return new byte[0];
      } else {
         byte[] mixed = new byte[22050 * length / 1000];

         for(i = 0; i < 10; ++i) {
            if(this.tracks[i] != null) {
               int count = this.tracks[i].loopStart * 22050 / 1000;
               int offset = this.tracks[i].loopEnd * 22050 / 1000;
               int[] synthesized = this.tracks[i].synthesize(count, this.tracks[i].loopStart);

               for(int j = 0; j < count; ++j) {
                  int sample = mixed[j + offset] + (synthesized[j] >> 8);
                  if((sample + 128 & ~0xff) != 0) {
                     sample = sample >> 31 ^ 127;
                  }

                  mixed[j + offset] = (byte)sample;
               }
            }
         }

         return mixed;
      }
   }
}
