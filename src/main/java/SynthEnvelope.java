/**
 * Decodes a two-channel filter description from a PacketBuffer and turns it into coefficients for
 * a chain of two-pole resonator sections. A read method fills per-segment start and end pitch and
 * gain tables plus two level values, and passes the buffer on to Envelope.decode only when some
 * value changes over time. The computeFilters methods then interpolate each segment at a progress
 * from 0 to 1. They turn pitch into an angle and gain into a pole radius, multiply the sections
 * together into the static coefficients arrays, and publish a 16.16 fixed-point copy. The results
 * live in static arrays shared by every instance, so each call overwrites the previous result for
 * that channel.
 */
public class SynthEnvelope {
   static final float BASE_PITCH_HZ = 32.703197F;
   /**
    * Number of resonator segments per channel, taken from the high and low nibbles of the header
    * byte. computeFilters emits two coefficients per segment.
    */
   int[] segmentCounts = new int[2];
   /**
    * Indexed [channel][0 = start, 1 = end][segment]. Holds raw unsigned 16-bit pitch values, where
    * the 1.2207031E-4 (1/8192) scale in pitchAt makes 8192 units one octave.
    */
   int[][][] pitches = new int[2][2][4];
   /**
    * Same layout as pitches. Holds raw gain values that the gainAt methods map to a pole radius
    * between 0 and 1.
    */
   int[][][] gains = new int[2][2][4];
   /**
    * Start and end overall level. They are interpolated only when channel 0 is computed, to derive
    * gainScale.
    */
   int[] levels = new int[2];
   /**
    * Float coefficients per channel, leaving out the implied leading 1. Eight slots give room for
    * four second-order sections.
    */
   static float[][] coefficients = new float[2][8];
   static final float MAX_DEPTH = 100.0F;
   /**
    * Linear factor from the interpolated level. It is set only during channel-0 computation and
    * applied only to channel 0's coefficients.
    */
   static float gainScale;
   /**
    * gainScale in 16.16 fixed point, so 0.316 becomes 20724.
    */
   static int gainScaleFixed;
   static final int NIBBLE_BITS = 4;
   static final float MAX_RESONANCE = 8.0F;
   /**
    * Fixed-point copy of coefficients with 16 fractional bits. Each computation refreshes only the
    * first segmentCounts[channel] * 2 entries.
    */
   static int[][] scaledCoefficients = new int[2][8];

   /**
    * Reads a header byte. If it is nonzero, it then reads two unsigned shorts of level, a mask
    * byte, all start pitch/gain pairs (channel 0 first), and then the end pairs. This read order
    * is the wire layout, so reordering any step puts Envelope.decode and later readers out of step
    * with the buffer.
    */
   final void readEnvelope(PacketBuffer buffer, Envelope envelope) {
      int header = buffer.readUnsignedByte((byte)28);
      // The high nibble counts channel 0 segments and the low nibble counts channel 1, so header
      // 0x21 gives two and one.
      this.segmentCounts[0] = header >> 4;
      this.segmentCounts[1] = header & 15;
      if(header != 0) {
         this.levels[0] = buffer.readUnsignedShort(1506838125);
         this.levels[1] = buffer.readUnsignedShort(1315365059);
         int mask = buffer.readUnsignedByte((byte)28);

         int channel;
         for(channel = 0; channel < 2; ++channel) {
            for(int segment = 0; segment < this.segmentCounts[channel]; ++segment) {
               this.pitches[channel][0][segment] = buffer.readUnsignedShort(1562184680);
               this.gains[channel][0][segment] = buffer.readUnsignedShort(829799822);
            }
         }

         // one mask bit per channel and segment marks a separate end value
         for(channel = 0; channel < 2; ++channel) {
            for(int segment = 0; segment < this.segmentCounts[channel]; ++segment) {
               // Multiplication binds before the shifts, so the tested bit is channel * 4 +
               // segment. For example, channel 1 segment 2 checks bit 6 (0x40). A clear bit makes
               // end equal start, so interpolation over progress stays flat for that segment.
               if((mask & 1 << channel * 4 << segment) != 0) {
                  this.pitches[channel][1][segment] = buffer.readUnsignedShort(611077384);
                  this.gains[channel][1][segment] = buffer.readUnsignedShort(1510220288);
               } else {
                  this.pitches[channel][1][segment] = this.pitches[channel][0][segment];
                  this.gains[channel][1][segment] = this.gains[channel][0][segment];
               }
            }
         }

         // The envelope bytes follow only when something moves between start and end: a mask bit
         // is set or the two levels differ.
         if(mask != 0 || this.levels[1] != this.levels[0]) {
            envelope.decode(buffer);
         }
      } else {
         // A zero header means neither channel has segments, so the levels are zeroed and the
         // pitch and gain tables keep old contents. computeFilters returns 0 before reading those
         // tables when a count is 0, and with zero levels gainScale evaluates to 1.
         int[] levels = this.levels;
         this.levels[1] = 0;
         levels[0] = 0;
      }

   }

   /**
    * Same formula as semitoneToHzLegacy.
    */
   static float semitoneToHz(float value) {
      return 32.703197F * (float)Math.pow(2.0D, (double)value) * 3.1415927F / 11025.0F;
   }

   /**
    * Returns 32.703197 * 2^value * pi / 11025. Value counts octaves, so raising it by 1 doubles
    * the result. computeFilters passes this result straight to Math.cos as an angle in radians.
    */
   static float semitoneToHzLegacy(float value) {
      return 32.703197F * (float)Math.pow(2.0D, (double)value) * 3.1415927F / 11025.0F;
   }

   /**
    * Linearly interpolates the raw pitch from start to end by progress, scales it so 8192 units
    * make one octave, and converts it with semitoneToHzLegacy. Example: start 8192, end 16384 and
    * progress 0.5 give 12288, which is 1.5 octaves, and 32.703197 * 2.828 * pi / 11025 ≈ 0.02636.
    */
   float pitchAt(int channel, int segment, float progress) {
      float value = (float)this.pitches[channel][0][segment] + progress * (float)(this.pitches[channel][1][segment] - this.pitches[channel][0][segment]);
      return semitoneToHzLegacy(value * 1.2207031E-4F);
   }

   /**
    * Fills coefficients[channel] at the given progress and returns how many entries it wrote: two
    * per segment, or 0 when the channel has none. Each segment is a section 1 + a x + b x^2 with a
    * = -2r cos(theta) and b = r^2, where r comes from gainAtD and theta from pitchAt. Entry k of
    * the product holds the coefficient of x^(k+1), and the constant term is an implied 1.
    */
   int computeFilters(int channel, float progress) {
      if(channel == 0) {
         // The level is interpolated, then scaled by 0.0030517578 (1/327.68) into decibels of
         // attenuation. Example: levels 0 and 6554 at progress 0.5 give 3277, about 10 dB, so
         // gainScale = 0.1^0.5 ≈ 0.316 and gainScaleFixed = 20724.
         gainScale = (float)Math.pow(0.1D, (double)(((float)this.levels[0] + (float)(this.levels[1] - this.levels[0]) * progress) * 0.0030517578F / 20.0F));
         gainScaleFixed = (int)(gainScale * 65536.0F);
      }

      // Channel 0 has already refreshed gainScale above, even when it has no segments.
      if(this.segmentCounts[channel] == 0) {
         return 0;
      } else {
         float gain = this.gainAtD(channel, 0, progress);
         // The first section seeds the product directly: entry 0 is a and entry 1 is b.
         coefficients[channel][0] = -2.0F * gain * (float)Math.cos((double)this.pitchAt(channel, 0, progress));
         coefficients[channel][1] = gain * gain;

         // multiply in one second-order section per further segment
         for(int segment = 1; segment < this.segmentCounts[channel]; ++segment) {
            float segmentGain = this.gainAtD(channel, segment, progress);
            float linearTerm = -2.0F * segmentGain * (float)Math.cos((double)this.pitchAt(channel, segment, progress));
            float squaredTerm = segmentGain * segmentGain;
            // Multiplying in one more section adds two new top entries. Both are built from the
            // old top entries before any lower entry changes.
            coefficients[channel][segment * 2 + 1] = coefficients[channel][segment * 2 - 1] * squaredTerm;
            coefficients[channel][segment * 2] = coefficients[channel][segment * 2 - 1] * linearTerm + coefficients[channel][segment * 2 - 2] * squaredTerm;

            // Runs downward so each step reads entries index-1 and index-2 before they are
            // overwritten. For segment 1 the loop body never runs, and the two lines after it
            // finish (1 + a0 x + b0 x^2)(1 + a1 x + b1 x^2): entry 1 becomes b0 + a0 a1 + b1 and
            // entry 0 becomes a0 + a1.
            for(int index = segment * 2 - 1; index >= 2; --index) {
               coefficients[channel][index] += coefficients[channel][index - 1] * linearTerm + coefficients[channel][index - 2] * squaredTerm;
            }

            // Entries 1 and 0 are handled on their own because their lower neighbour is the
            // unstored leading 1. That is why squaredTerm and linearTerm are added here without a
            // multiplier.
            coefficients[channel][1] += coefficients[channel][0] * linearTerm + squaredTerm;
            coefficients[channel][0] += linearTerm;
         }

         // Only channel 0 takes the overall level; channel 1 coefficients stay unscaled.
         if(channel == 0) {
            for(int index = 0; index < this.segmentCounts[0] * 2; ++index) {
               coefficients[0][index] *= gainScale;
            }
         }

         // The int cast truncates toward zero, so -0.5 becomes exactly -32768, while any magnitude
         // below 1/65536 becomes 0.
         for(int index = 0; index < this.segmentCounts[channel] * 2; ++index) {
            scaledCoefficients[channel][index] = (int)(coefficients[channel][index] * 65536.0F);
         }

         return this.segmentCounts[channel] * 2;
      }
   }

   /**
    * Same wire layout and results as readEnvelope; only the values passed to the buffer's read
    * calls differ.
    */
   final void readEnvelopeV2(PacketBuffer buffer, Envelope envelope) {
      int header = buffer.readUnsignedByte((byte)28);
      this.segmentCounts[0] = header >> 4;
      this.segmentCounts[1] = header & 15;
      if(header != 0) {
         this.levels[0] = buffer.readUnsignedShort(-543205932);
         this.levels[1] = buffer.readUnsignedShort(628796757);
         int mask = buffer.readUnsignedByte((byte)28);

         int channel;
         for(channel = 0; channel < 2; ++channel) {
            for(int segment = 0; segment < this.segmentCounts[channel]; ++segment) {
               this.pitches[channel][0][segment] = buffer.readUnsignedShort(-763762015);
               this.gains[channel][0][segment] = buffer.readUnsignedShort(1715013126);
            }
         }

         for(channel = 0; channel < 2; ++channel) {
            for(int segment = 0; segment < this.segmentCounts[channel]; ++segment) {
               if((mask & 1 << channel * 4 << segment) != 0) {
                  this.pitches[channel][1][segment] = buffer.readUnsignedShort(-27410737);
                  this.gains[channel][1][segment] = buffer.readUnsignedShort(606319634);
               } else {
                  this.pitches[channel][1][segment] = this.pitches[channel][0][segment];
                  this.gains[channel][1][segment] = this.gains[channel][0][segment];
               }
            }
         }

         if(mask != 0 || this.levels[1] != this.levels[0]) {
            envelope.decode(buffer);
         }
      } else {
         int[] levels = this.levels;
         this.levels[1] = 0;
         levels[0] = 0;
      }

   }

   /**
    * Interpolates the raw gain, reads it as decibels at 0.0015258789 (1/655.36) per unit, and
    * returns 1 - 10^(-dB/20). Example: raw 13107 is about 20 dB, giving 1 - 0.1 = 0.9. Raw 0 gives
    * 0, which turns that section into a plain 1.
    */
   float gainAt(int channel, int segment, float progress) {
      float value = (float)this.gains[channel][0][segment] + progress * (float)(this.gains[channel][1][segment] - this.gains[channel][0][segment]);
      return 1.0F - (float)Math.pow(10.0D, (double)(-(value * 0.0015258789F) / 20.0F));
   }

   /**
    * Same computation as gainAt.
    */
   float gainAtB(int channel, int segment, float progress) {
      float value = (float)this.gains[channel][0][segment] + progress * (float)(this.gains[channel][1][segment] - this.gains[channel][0][segment]);
      return 1.0F - (float)Math.pow(10.0D, (double)(-(value * 0.0015258789F) / 20.0F));
   }

   /**
    * Same computation as gainAt.
    */
   float gainAtC(int channel, int segment, float progress) {
      float value = (float)this.gains[channel][0][segment] + progress * (float)(this.gains[channel][1][segment] - this.gains[channel][0][segment]);
      return 1.0F - (float)Math.pow(10.0D, (double)(-(value * 0.0015258789F) / 20.0F));
   }

   /**
    * Same formula as semitoneToHzLegacy.
    */
   static float semitoneToHzC(float value) {
      return 32.703197F * (float)Math.pow(2.0D, (double)value) * 3.1415927F / 11025.0F;
   }

   /**
    * Same formula as semitoneToHzLegacy.
    */
   static float semitoneToHzB(float value) {
      return 32.703197F * (float)Math.pow(2.0D, (double)value) * 3.1415927F / 11025.0F;
   }

   /**
    * Same computation as pitchAt, through semitoneToHzLegacy.
    */
   float pitchAtC(int channel, int segment, float progress) {
      float value = (float)this.pitches[channel][0][segment] + progress * (float)(this.pitches[channel][1][segment] - this.pitches[channel][0][segment]);
      return semitoneToHzLegacy(value * 1.2207031E-4F);
   }

   /**
    * Same steps as computeFilters, including the calls to gainAtD and pitchAt and the writes to
    * the shared static arrays.
    */
   int computeFiltersB(int channel, float progress) {
      if(channel == 0) {
         gainScale = (float)Math.pow(0.1D, (double)(((float)this.levels[0] + (float)(this.levels[1] - this.levels[0]) * progress) * 0.0030517578F / 20.0F));
         gainScaleFixed = (int)(gainScale * 65536.0F);
      }

      if(this.segmentCounts[channel] == 0) {
         return 0;
      } else {
         float gain = this.gainAtD(channel, 0, progress);
         coefficients[channel][0] = -2.0F * gain * (float)Math.cos((double)this.pitchAt(channel, 0, progress));
         coefficients[channel][1] = gain * gain;

         for(int segment = 1; segment < this.segmentCounts[channel]; ++segment) {
            float segmentGain = this.gainAtD(channel, segment, progress);
            float linearTerm = -2.0F * segmentGain * (float)Math.cos((double)this.pitchAt(channel, segment, progress));
            float squaredTerm = segmentGain * segmentGain;
            coefficients[channel][segment * 2 + 1] = coefficients[channel][segment * 2 - 1] * squaredTerm;
            coefficients[channel][segment * 2] = coefficients[channel][segment * 2 - 1] * linearTerm + coefficients[channel][segment * 2 - 2] * squaredTerm;

            for(int index = segment * 2 - 1; index >= 2; --index) {
               coefficients[channel][index] += coefficients[channel][index - 1] * linearTerm + coefficients[channel][index - 2] * squaredTerm;
            }

            coefficients[channel][1] += coefficients[channel][0] * linearTerm + squaredTerm;
            coefficients[channel][0] += linearTerm;
         }

         if(channel == 0) {
            for(int index = 0; index < this.segmentCounts[0] * 2; ++index) {
               coefficients[0][index] *= gainScale;
            }
         }

         for(int index = 0; index < this.segmentCounts[channel] * 2; ++index) {
            scaledCoefficients[channel][index] = (int)(coefficients[channel][index] * 65536.0F);
         }

         return this.segmentCounts[channel] * 2;
      }
   }

   /**
    * Same formula as semitoneToHzLegacy.
    */
   static float semitoneToHzD(float value) {
      return 32.703197F * (float)Math.pow(2.0D, (double)value) * 3.1415927F / 11025.0F;
   }

   /**
    * Same computation as gainAt. This is the gain method that all four computeFilters methods
    * call.
    */
   float gainAtD(int channel, int segment, float progress) {
      float value = (float)this.gains[channel][0][segment] + progress * (float)(this.gains[channel][1][segment] - this.gains[channel][0][segment]);
      return 1.0F - (float)Math.pow(10.0D, (double)(-(value * 0.0015258789F) / 20.0F));
   }

   /**
    * Same computation as pitchAt, through semitoneToHzLegacy.
    */
   float pitchAtB(int channel, int segment, float progress) {
      float value = (float)this.pitches[channel][0][segment] + progress * (float)(this.pitches[channel][1][segment] - this.pitches[channel][0][segment]);
      return semitoneToHzLegacy(value * 1.2207031E-4F);
   }

   /**
    * Same steps as computeFilters, including its calls and its writes to the shared static arrays.
    */
   int computeFiltersC(int channel, float progress) {
      if(channel == 0) {
         gainScale = (float)Math.pow(0.1D, (double)(((float)this.levels[0] + (float)(this.levels[1] - this.levels[0]) * progress) * 0.0030517578F / 20.0F));
         gainScaleFixed = (int)(gainScale * 65536.0F);
      }

      if(this.segmentCounts[channel] == 0) {
         return 0;
      } else {
         float gain = this.gainAtD(channel, 0, progress);
         coefficients[channel][0] = -2.0F * gain * (float)Math.cos((double)this.pitchAt(channel, 0, progress));
         coefficients[channel][1] = gain * gain;

         for(int segment = 1; segment < this.segmentCounts[channel]; ++segment) {
            float segmentGain = this.gainAtD(channel, segment, progress);
            float linearTerm = -2.0F * segmentGain * (float)Math.cos((double)this.pitchAt(channel, segment, progress));
            float squaredTerm = segmentGain * segmentGain;
            coefficients[channel][segment * 2 + 1] = coefficients[channel][segment * 2 - 1] * squaredTerm;
            coefficients[channel][segment * 2] = coefficients[channel][segment * 2 - 1] * linearTerm + coefficients[channel][segment * 2 - 2] * squaredTerm;

            for(int index = segment * 2 - 1; index >= 2; --index) {
               coefficients[channel][index] += coefficients[channel][index - 1] * linearTerm + coefficients[channel][index - 2] * squaredTerm;
            }

            coefficients[channel][1] += coefficients[channel][0] * linearTerm + squaredTerm;
            coefficients[channel][0] += linearTerm;
         }

         if(channel == 0) {
            for(int index = 0; index < this.segmentCounts[0] * 2; ++index) {
               coefficients[0][index] *= gainScale;
            }
         }

         for(int index = 0; index < this.segmentCounts[channel] * 2; ++index) {
            scaledCoefficients[channel][index] = (int)(coefficients[channel][index] * 65536.0F);
         }

         return this.segmentCounts[channel] * 2;
      }
   }

   /**
    * Same steps as computeFilters, including its calls and its writes to the shared static arrays.
    */
   int computeFiltersD(int channel, float progress) {
      if(channel == 0) {
         gainScale = (float)Math.pow(0.1D, (double)(((float)this.levels[0] + (float)(this.levels[1] - this.levels[0]) * progress) * 0.0030517578F / 20.0F));
         gainScaleFixed = (int)(gainScale * 65536.0F);
      }

      if(this.segmentCounts[channel] == 0) {
         return 0;
      } else {
         float gain = this.gainAtD(channel, 0, progress);
         coefficients[channel][0] = -2.0F * gain * (float)Math.cos((double)this.pitchAt(channel, 0, progress));
         coefficients[channel][1] = gain * gain;

         for(int segment = 1; segment < this.segmentCounts[channel]; ++segment) {
            float segmentGain = this.gainAtD(channel, segment, progress);
            float linearTerm = -2.0F * segmentGain * (float)Math.cos((double)this.pitchAt(channel, segment, progress));
            float squaredTerm = segmentGain * segmentGain;
            coefficients[channel][segment * 2 + 1] = coefficients[channel][segment * 2 - 1] * squaredTerm;
            coefficients[channel][segment * 2] = coefficients[channel][segment * 2 - 1] * linearTerm + coefficients[channel][segment * 2 - 2] * squaredTerm;

            for(int index = segment * 2 - 1; index >= 2; --index) {
               coefficients[channel][index] += coefficients[channel][index - 1] * linearTerm + coefficients[channel][index - 2] * squaredTerm;
            }

            coefficients[channel][1] += coefficients[channel][0] * linearTerm + squaredTerm;
            coefficients[channel][0] += linearTerm;
         }

         if(channel == 0) {
            for(int index = 0; index < this.segmentCounts[0] * 2; ++index) {
               coefficients[0][index] *= gainScale;
            }
         }

         for(int index = 0; index < this.segmentCounts[channel] * 2; ++index) {
            scaledCoefficients[channel][index] = (int)(coefficients[channel][index] * 65536.0F);
         }

         return this.segmentCounts[channel] * 2;
      }
   }

   /**
    * Same wire layout and results as readEnvelope; only the values passed to the buffer's read
    * calls differ.
    */
   final void readEnvelopeV3(PacketBuffer buffer, Envelope envelope) {
      int header = buffer.readUnsignedByte((byte)28);
      this.segmentCounts[0] = header >> 4;
      this.segmentCounts[1] = header & 15;
      if(header != 0) {
         this.levels[0] = buffer.readUnsignedShort(-164601782);
         this.levels[1] = buffer.readUnsignedShort(1863829581);
         int mask = buffer.readUnsignedByte((byte)28);

         int channel;
         for(channel = 0; channel < 2; ++channel) {
            for(int segment = 0; segment < this.segmentCounts[channel]; ++segment) {
               this.pitches[channel][0][segment] = buffer.readUnsignedShort(-213025170);
               this.gains[channel][0][segment] = buffer.readUnsignedShort(-525339928);
            }
         }

         for(channel = 0; channel < 2; ++channel) {
            for(int segment = 0; segment < this.segmentCounts[channel]; ++segment) {
               if((mask & 1 << channel * 4 << segment) != 0) {
                  this.pitches[channel][1][segment] = buffer.readUnsignedShort(-92324626);
                  this.gains[channel][1][segment] = buffer.readUnsignedShort(1358955707);
               } else {
                  this.pitches[channel][1][segment] = this.pitches[channel][0][segment];
                  this.gains[channel][1][segment] = this.gains[channel][0][segment];
               }
            }
         }

         if(mask != 0 || this.levels[1] != this.levels[0]) {
            envelope.decode(buffer);
         }
      } else {
         int[] levels = this.levels;
         this.levels[1] = 0;
         levels[0] = 0;
      }

   }

   /**
    * Same wire layout and results as readEnvelope; only the values passed to the buffer's read
    * calls differ.
    */
   final void readEnvelopeV4(PacketBuffer buffer, Envelope envelope) {
      int header = buffer.readUnsignedByte((byte)28);
      this.segmentCounts[0] = header >> 4;
      this.segmentCounts[1] = header & 15;
      if(header != 0) {
         this.levels[0] = buffer.readUnsignedShort(677808338);
         this.levels[1] = buffer.readUnsignedShort(814391005);
         int mask = buffer.readUnsignedByte((byte)28);

         int channel;
         for(channel = 0; channel < 2; ++channel) {
            for(int segment = 0; segment < this.segmentCounts[channel]; ++segment) {
               this.pitches[channel][0][segment] = buffer.readUnsignedShort(34808907);
               this.gains[channel][0][segment] = buffer.readUnsignedShort(508241487);
            }
         }

         for(channel = 0; channel < 2; ++channel) {
            for(int segment = 0; segment < this.segmentCounts[channel]; ++segment) {
               if((mask & 1 << channel * 4 << segment) != 0) {
                  this.pitches[channel][1][segment] = buffer.readUnsignedShort(-274737929);
                  this.gains[channel][1][segment] = buffer.readUnsignedShort(-426726041);
               } else {
                  this.pitches[channel][1][segment] = this.pitches[channel][0][segment];
                  this.gains[channel][1][segment] = this.gains[channel][0][segment];
               }
            }
         }

         if(mask != 0 || this.levels[1] != this.levels[0]) {
            envelope.decode(buffer);
         }
      } else {
         int[] levels = this.levels;
         this.levels[1] = 0;
         levels[0] = 0;
      }

   }

   SynthEnvelope() {}

   /**
    * Same computation as pitchAt, through semitoneToHzLegacy.
    */
   float pitchAtD(int channel, int segment, float progress) {
      float value = (float)this.pitches[channel][0][segment] + progress * (float)(this.pitches[channel][1][segment] - this.pitches[channel][0][segment]);
      return semitoneToHzLegacy(value * 1.2207031E-4F);
   }
}
