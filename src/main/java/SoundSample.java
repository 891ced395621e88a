/**
 * Holds one sound as signed bytes with its sample rate and loop bounds, and serves as an entry in
 * SoundCache's InstrumentCache. The four-argument constructor leaves looping false. Each of the
 * four apply methods runs the same steps with a Resampler, changes the object in place and returns
 * it: the bytes are resampled, the rate is rescaled and the loop points are scaled. Equal bounds
 * are scaled once and stay equal. Distinct bounds are scaled apart, and if both come out as 50,
 * loopStart becomes 49.
 */
public class SoundSample extends AbstractSlot {
   public int sampleRate;
   int loopEnd;
   public int loopStart;
   public byte[] samples;
   public boolean looping;

   SoundSample(int sampleRate, byte[] samples, int loopStart, int loopEnd, boolean looping) {
      this.sampleRate = sampleRate;
      this.samples = samples;
      this.loopStart = loopStart;
      this.loopEnd = loopEnd;
      this.looping = looping;
   }

   SoundSample(int sampleRate, byte[] samples, int loopStart, int loopEnd) {
      this(sampleRate, samples, loopStart, loopEnd, false);
   }

   public SoundSample applyTransform(Resampler resampler) {
      this.samples = resampler.resampleBytes(this.samples, -2039843896);
      this.sampleRate = resampler.scaleWithOffset(this.sampleRate, -486106317);
      if(this.loopStart == this.loopEnd) {
         this.loopStart = this.loopEnd = resampler.scaleChecked(this.loopStart, -1531935371);
      } else {
         this.loopStart = resampler.scaleChecked(this.loopStart, 494495248);
         this.loopEnd = resampler.scaleChecked(this.loopEnd, 1693671532);
         // keep a non-empty loop after rounding
         if(this.loopStart == this.loopEnd) {
            --this.loopStart;
         }
      }

      return this;
   }

   public SoundSample applyTransformAlt(Resampler resampler) {
      this.samples = resampler.resampleBytes(this.samples, -1986743509);
      this.sampleRate = resampler.scaleWithOffset(this.sampleRate, -1782658928);
      if(this.loopStart == this.loopEnd) {
         this.loopStart = this.loopEnd = resampler.scaleChecked(this.loopStart, -878959716);
      } else {
         this.loopStart = resampler.scaleChecked(this.loopStart, 760983062);
         this.loopEnd = resampler.scaleChecked(this.loopEnd, -1903393674);
         if(this.loopStart == this.loopEnd) {
            --this.loopStart;
         }
      }

      return this;
   }

   public SoundSample applyTransformShifted(Resampler resampler) {
      this.samples = resampler.resampleBytes(this.samples, -2133518465);
      this.sampleRate = resampler.scaleWithOffset(this.sampleRate, 188509052);
      if(this.loopStart == this.loopEnd) {
         this.loopStart = this.loopEnd = resampler.scaleChecked(this.loopStart, -520095523);
      } else {
         this.loopStart = resampler.scaleChecked(this.loopStart, -1007430224);
         this.loopEnd = resampler.scaleChecked(this.loopEnd, -1151842734);
         if(this.loopStart == this.loopEnd) {
            --this.loopStart;
         }
      }

      return this;
   }

   public SoundSample applyTransformScaled(Resampler resampler) {
      this.samples = resampler.resampleBytes(this.samples, -2058062784);
      this.sampleRate = resampler.scaleWithOffset(this.sampleRate, 344810409);
      if(this.loopStart == this.loopEnd) {
         this.loopStart = this.loopEnd = resampler.scaleChecked(this.loopStart, 1253113460);
      } else {
         this.loopStart = resampler.scaleChecked(this.loopStart, 1621657038);
         this.loopEnd = resampler.scaleChecked(this.loopEnd, -1118098933);
         if(this.loopStart == this.loopEnd) {
            --this.loopStart;
         }
      }

      return this;
   }
}
