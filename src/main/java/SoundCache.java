/*
 * Caches sound samples decoded from two archives and hands them out against a caller's size
 * budget. One family of loaders parses a SoundTrack2 from sampleData and mixes it. The other
 * decodes through a VorbisReader from sampleIndex and keeps the reader in trackCache until it
 * yields a sample. Both families store results in the shared sampleCache under a key packed from
 * group and file. The id-based entry points pick group 0 file id, or group id file 0, from the
 * archive's layout. resolveCacheDirectory separately finds, and may migrate, the cache folder on
 * disk, publishing the locator path through ConnectionConfig.
 */
import java.awt.Frame;
import java.io.File;
import java.io.IOException;

public class SoundCache {

   protected static Frame parentFrame;
   /**
    * Archive 14, the encoded instrument samples.
    */
   static Archive cacheHolder;
   /**
    * Archive that VorbisReader.load decodes from in the keyed loaders; getSampleCheckedAlt and
    * getSampleAlt to getSampleAltC also read its group and file counts.
    */
   IndexedArchive sampleIndex;
   /**
    * VorbisReader instances that have not yet produced a sample, held under the same keys as
    * sampleCache.
    */
   InstrumentCache trackCache;
   /**
    * Finished samples from both loader families; a hit is returned even when the budget is already
    * spent.
    */
   InstrumentCache sampleCache;
   /**
    * Archive read through SoundTrack2.loadTrackPrimary by the raw loaders; getSampleById and its
    * twins also read its counts.
    */
   IndexedArchive sampleData;
   static final int DEFAULT_VOLUME = 39;

   /**
    * Returns the cached sample for the key, or decodes one through a VorbisReader. budget, when
    * given, is a one-element counter: at zero or below, no new decoding starts and null is
    * returned. The guards that compare flags with 458724979 throw only for larger values, and the
    * exception is wrapped by the catch below; every caller in this class passes a negative value.
    */
   SoundSample loadSampleKeyed(int group, int file, int[] budget, int flags) {
      try {
         // group and file packed into one key; bit 32 keeps these entries apart from the raw samples
         long key = (long)(file ^ (group << 4 & 65535 | group >>> 12) | group << 16) ^ 4294967296L;
         SoundSample cached = (SoundSample)this.sampleCache.get(key);
         if(null != cached) {
            if(flags >= 458724979) {
               throw new IllegalStateException();
            } else {
               return cached;
            }
         } else if(null != budget && budget[0] <= 0) {
            if(flags >= 458724979) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            // A reader left here by an earlier call whose toSample returned null is reused instead
            // of being loaded again from sampleIndex.
            VorbisReader reader = (VorbisReader)this.trackCache.get(key);
            if(null == reader) {
               if(flags >= 458724979) {
                  throw new IllegalStateException();
               } else {
                  reader = VorbisReader.load(this.sampleIndex, group, file);
                  if(null == reader) {
                     if(flags >= 458724979) {
                        throw new IllegalStateException();
                     } else {
                        return null;
                     }
                  } else {
                     this.trackCache.put(reader, key);
                  }
               }
            }
            // The budget goes to the reader and is not reduced in this method, unlike the raw
            // loaders. A null result keeps the reader in trackCache for a later attempt.
            SoundSample sample = reader.toSample(budget);
            if(sample == null) {
               if(flags >= 458724979) {
                  throw new IllegalStateException();
               } else {
                  return null;
               }
            } else {
               // The reader is unlinked and the sample stored only after a sample exists. From
               // then on sampleCache answers first, so the reader is not looked up again for this
               // key.
               reader.unlink();
               this.sampleCache.put(sample, key);
               return sample;
            }
         }
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "bn.h(" + ')');
      }
   }

   /**
    * Follows the same cache-or-build flow over sampleData: a SoundTrack2 is parsed and mixed,
    * cached, and its byte length is charged to budget[0]. The budget is checked only before
    * building, so one call may drive it negative. For example, a budget of 1000 and a 22050-byte
    * sample leave -21050; after that, uncached requests return null while cached ones still
    * succeed. The mode guards throw only for 1 or more, and the callers here pass negative bytes.
    */
   SoundSample loadSampleRaw(int group, int file, int[] budget, byte mode) {
      try {
         // Key example: group 1 and file 2 give 16 from the shifted group, then 2 ^ 16 = 18, then
         // 18 | 65536 = 65554. The keyed loaders flip bit 32 of this value, giving 4295032850.
         long key = (long)(file ^ (group << 4 & 65535 | group >>> 12) | group << 16);
         SoundSample cached = (SoundSample)this.sampleCache.get(key);
         if(cached != null) {
            if(mode >= 1) {
               throw new IllegalStateException();
            } else {
               return cached;
            }
         } else if(null != budget) {
            if(mode >= 1) {
               throw new IllegalStateException();
            } else if(budget[0] <= 0) {
               return null;
            } else {
               SoundTrack2 track = SoundTrack2.loadTrackPrimary(this.sampleData, group, file);
               if(null == track) {
                  if(mode >= 1) {
                     throw new IllegalStateException();
                  } else {
                     return null;
                  }
               } else {
                  SoundSample sample = track.toSample();
                  this.sampleCache.put(sample, key);
                  if(budget != null) {
                     if(mode >= 1) {
                        throw new IllegalStateException();
                     }

                     budget[0] -= sample.samples.length;
                  }

                  return sample;
               }
            }
         } else {
            SoundTrack2 track = SoundTrack2.loadTrackPrimary(this.sampleData, group, file);
            if(null == track) {
               if(mode >= 1) {
                  throw new IllegalStateException();
               } else {
                  return null;
               }
            } else {
               SoundSample sample = track.toSample();
               this.sampleCache.put(sample, key);
               if(budget != null) {
                  if(mode >= 1) {
                     throw new IllegalStateException();
                  }

                  budget[0] -= sample.samples.length;
               }

               return sample;
            }
         }
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "bn.b(" + ')');
      }
   }

   /**
    * Maps one id onto the archive's layout. With exactly one group, id is a file within group 0.
    * Otherwise group id must hold exactly one file, which is read as file 0. Any other layout
    * throws a RuntimeException. For example, in an archive of one group, id 7 loads group 0 file
    * 7.
    */
   public SoundSample getSampleById(int id, int[] budget) {
      if(this.sampleData.getGroupCount(-1690045689) == 1) {
         return this.loadSampleRaw(0, id, budget, (byte)-24);
      } else if(this.sampleData.getFileCount(id, (byte)0) == 1) {
         return this.loadSampleRaw(id, 0, budget, (byte)-26);
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Uses the same id mapping as getSampleById, but check must be exactly 174738184 or an
    * IllegalStateException is thrown before loading. That exception and the layout failure both
    * leave wrapped with the bn.k() tag.
    */
   public SoundSample getSampleChecked(int id, int[] budget, int check) {
      try {
         if(this.sampleData.getGroupCount(412154732) == 1) {
            if(check != 174738184) {
               throw new IllegalStateException();
            } else {
               return this.loadSampleRaw(0, id, budget, (byte)-6);
            }
         } else if(this.sampleData.getFileCount(id, (byte)0) == 1) {
            if(check != 174738184) {
               throw new IllegalStateException();
            } else {
               return this.loadSampleRaw(id, 0, budget, (byte)-14);
            }
         } else {
            throw new RuntimeException();
         }
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "bn.k(" + ')');
      }
   }

   /**
    * Keyed counterpart of getSampleChecked: the layout comes from sampleIndex, check must equal
    * -689128749, and the sample comes from loadSampleKeyed.
    */
   public SoundSample getSampleCheckedAlt(int id, int[] budget, int check) {
      try {
         if(this.sampleIndex.getGroupCount(1296533802) == 1) {
            if(check != -689128749) {
               throw new IllegalStateException();
            } else {
               return this.loadSampleKeyed(0, id, budget, -1165669244);
            }
         } else if(this.sampleIndex.getFileCount(id, (byte)0) == 1) {
            if(check != -689128749) {
               throw new IllegalStateException();
            } else {
               return this.loadSampleKeyed(id, 0, budget, -1589320778);
            }
         } else {
            throw new RuntimeException();
         }
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "bn.w(" + ')');
      }
   }

   /**
    * Unguarded form of loadSampleRaw with the same key, budget rule and charge, but with no mode
    * argument and no exception wrapping, so a RuntimeException from the archive or the track
    * propagates as it is.
    */
   SoundSample lookupSampleFromBank(int group, int file, int[] budget) {
      long key = (long)(file ^ (group << 4 & 65535 | group >>> 12) | group << 16);
      SoundSample cached = (SoundSample)this.sampleCache.get(key);
      if(cached != null) {
         return cached;
      } else if(null != budget && budget[0] <= 0) {
         return null;
      } else {
         SoundTrack2 track = SoundTrack2.loadTrackPrimary(this.sampleData, group, file);
         if(null == track) {
            return null;
         } else {
            SoundSample sample = track.toSample();
            this.sampleCache.put(sample, key);
            if(budget != null) {
               budget[0] -= sample.samples.length;
            }

            return sample;
         }
      }
   }

   /**
    * Behaves like lookupSampleFromBank. Both write the same keys into sampleCache, so a change to
    * the key or budget rule in one has to be made in the other to keep their entries compatible.
    */
   SoundSample lookupSampleFromBankAlt(int group, int file, int[] budget) {
      long key = (long)(file ^ (group << 4 & 65535 | group >>> 12) | group << 16);
      SoundSample cached = (SoundSample)this.sampleCache.get(key);
      if(cached != null) {
         return cached;
      } else if(null != budget && budget[0] <= 0) {
         return null;
      } else {
         SoundTrack2 track = SoundTrack2.loadTrackPrimary(this.sampleData, group, file);
         if(null == track) {
            return null;
         } else {
            SoundSample sample = track.toSample();
            this.sampleCache.put(sample, key);
            if(budget != null) {
               budget[0] -= sample.samples.length;
            }

            return sample;
         }
      }
   }

   /**
    * Unguarded form of loadSampleKeyed with the same flipped key, so it shares cached samples and
    * pending readers with that method.
    */
   SoundSample loadTrackSample(int group, int file, int[] budget) {
      long key = (long)(file ^ (group << 4 & 65535 | group >>> 12) | group << 16) ^ 4294967296L;
      SoundSample cached = (SoundSample)this.sampleCache.get(key);
      if(null != cached) {
         return cached;
      } else if(null != budget && budget[0] <= 0) {
         return null;
      } else {
         VorbisReader reader = (VorbisReader)this.trackCache.get(key);
         if(null == reader) {
            reader = VorbisReader.load(this.sampleIndex, group, file);
            if(null == reader) {
               return null;
            } else {
               this.trackCache.put(reader, key);
            }
         }

         SoundSample sample = reader.toSample(budget);
         if(sample == null) {
            return null;
         } else {
            reader.unlink();
            this.sampleCache.put(sample, key);
            return sample;
         }
      }
   }

   /**
    * Behaves exactly like loadTrackSample, sharing its keys.
    */
   SoundSample loadTrackSampleWide(int group, int file, int[] budget) {
      long key = (long)(file ^ (group << 4 & 65535 | group >>> 12) | group << 16) ^ 4294967296L;
      SoundSample cached = (SoundSample)this.sampleCache.get(key);
      if(null != cached) {
         return cached;
      } else if(null != budget && budget[0] <= 0) {
         return null;
      } else {
         VorbisReader reader = (VorbisReader)this.trackCache.get(key);
         if(null == reader) {
            reader = VorbisReader.load(this.sampleIndex, group, file);
            if(null == reader) {
               return null;
            } else {
               this.trackCache.put(reader, key);
            }
         }

         SoundSample sample = reader.toSample(budget);
         if(sample == null) {
            return null;
         } else {
            reader.unlink();
            this.sampleCache.put(sample, key);
            return sample;
         }
      }
   }

   /**
    * Same as lookupSampleFromBank, sharing its keys in sampleCache.
    */
   SoundSample lookupSampleNoFlag(int group, int file, int[] budget) {
      long key = (long)(file ^ (group << 4 & 65535 | group >>> 12) | group << 16);
      SoundSample cached = (SoundSample)this.sampleCache.get(key);
      if(cached != null) {
         return cached;
      } else if(null != budget && budget[0] <= 0) {
         return null;
      } else {
         SoundTrack2 track = SoundTrack2.loadTrackPrimary(this.sampleData, group, file);
         if(null == track) {
            return null;
         } else {
            SoundSample sample = track.toSample();
            this.sampleCache.put(sample, key);
            if(budget != null) {
               budget[0] -= sample.samples.length;
            }

            return sample;
         }
      }
   }

   /**
    * Uses the same id mapping and raw loader as getSampleById; only the constants passed on
    * differ, and each is negative.
    */
   public SoundSample getSampleByTrack(int id, int[] budget) {
      if(this.sampleData.getGroupCount(778779541) == 1) {
         return this.loadSampleRaw(0, id, budget, (byte)-69);
      } else if(this.sampleData.getFileCount(id, (byte)0) == 1) {
         return this.loadSampleRaw(id, 0, budget, (byte)-117);
      } else {
         throw new RuntimeException();
      }
   }

   public SoundSample getSampleByKey(int id, int[] budget) {
      if(this.sampleData.getGroupCount(-1128401652) == 1) {
         return this.loadSampleRaw(0, id, budget, (byte)-54);
      } else if(this.sampleData.getFileCount(id, (byte)0) == 1) {
         return this.loadSampleRaw(id, 0, budget, (byte)-76);
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Keyed form of the id mapping: the layout comes from sampleIndex, and loading goes through
    * loadSampleKeyed with a negative flags value.
    */
   public SoundSample getSampleAlt(int id, int[] budget) {
      if(this.sampleIndex.getGroupCount(-1079091818) == 1) {
         return this.loadSampleKeyed(0, id, budget, -1246152418);
      } else if(this.sampleIndex.getFileCount(id, (byte)0) == 1) {
         return this.loadSampleKeyed(id, 0, budget, -1046517429);
      } else {
         throw new RuntimeException();
      }
   }

   public SoundSample getSampleAltB(int id, int[] budget) {
      if(this.sampleIndex.getGroupCount(1493563174) == 1) {
         return this.loadSampleKeyed(0, id, budget, -1450336311);
      } else if(this.sampleIndex.getFileCount(id, (byte)0) == 1) {
         return this.loadSampleKeyed(id, 0, budget, -1215210880);
      } else {
         throw new RuntimeException();
      }
   }

   public SoundSample getSampleAltC(int id, int[] budget) {
      if(this.sampleIndex.getGroupCount(-1535217488) == 1) {
         return this.loadSampleKeyed(0, id, budget, -1770943112);
      } else if(this.sampleIndex.getFileCount(id, (byte)0) == 1) {
         return this.loadSampleKeyed(id, 0, budget, -1450229990);
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Both caches are created first, each InstrumentCache with 256 as its constructor argument, and
    * then the two archives are kept as given.
    */
   public SoundCache(IndexedArchive sampleData, IndexedArchive sampleIndex) {
      try {
         this.trackCache = new InstrumentCache(256);
         this.sampleCache = new InstrumentCache(256);
         this.sampleData = sampleData;
         this.sampleIndex = sampleIndex;
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "bn.<init>(" + ')');
      }
   }

   /**
    * Resolves the cache directory for name and version. It tries, in order: the path stored in the
    * locator file, then (for index 0 only) the first existing writable directory among the known
    * locations, then a default under ResourceLoader2.homeDirectory. With mode 1 it throws at the first
    * guarded step.
    */
   static File resolveCacheDirectory(String name, String version, int index, byte mode) {
      try {
         String suffix;
         // Index 0 adds nothing to the file names; any other index is appended in decimal. For
         // example, name x, version 1 and index 2 give the locator acme_cl_x_12.dat.
         if(0 == index) {
            if(mode == 1) {
               throw new IllegalStateException();
            }

            suffix = "";
         } else {
            suffix = "" + index;
         }

         String suffix2 = suffix;
         // Every call publishes the locator path through the static
         // ConnectionConfig.cacheLocatorFile, whether or not the file exists.
         ConnectionConfig.cacheLocatorFile = new File(ResourceLoader2.homeDirectory, "acme_cl_" + name + "_" + version + suffix2 + ".dat");
         String cacheDirPath = null;
         String legacyDirPath = null;
         // Set whenever the chosen directory did not come straight from the locator, or when files
         // were migrated; it decides the CacheUtil call at the end.
         int created = 0;
         if(ConnectionConfig.cacheLocatorFile.exists()) {
            if(mode == 1) {
               throw new IllegalStateException();
            }

            readLocator:
            {
               RandomAccessStore store = null;
               try {
                  store = new RandomAccessStore(ConnectionConfig.cacheLocatorFile, "rw", 10000L);
                  PacketBuffer buffer = new PacketBuffer((int)store.getFileSize((short)1536));

                  // The buffer is sized to the whole file, and the loop keeps reading because one
                  // read may return fewer bytes. A -1 before the buffer is full counts as an I/O
                  // failure.
                  while(-930214899 * buffer.position < buffer.data.length) {
                     if(mode == 1) {
                        throw new IllegalStateException();
                     }

                     int read = store.readCounted(buffer.data, -930214899 * buffer.position, buffer.data.length - -930214899 * buffer.position, 1195364849);
                     if(read == -1) {
                        throw new IOException();
                     }

                     buffer.position += read * -525131067;
                  }

                  buffer.position = 0;
                  // locator format versions 1 to 3 are supported
                  int format = buffer.readUnsignedByte((byte)28);
                  if(format < 1 || format > 3) {
                     if(mode == 1) {
                        throw new IllegalStateException();
                     }

                     throw new IOException("" + format);
                  }

                  // From format 2 on, a flag byte follows; the value 1 means a second, older
                  // directory path is stored after the first.
                  int extra = 0;
                  if(format > 1) {
                     if(mode == 1) {
                        throw new IllegalStateException();
                     }

                     extra = buffer.readUnsignedByte((byte)28);
                  }

                  // Formats 1 and 2 hold the paths for readStringChecked, and format 3 holds them
                  // for readUtf8String.
                  if(format <= 2) {
                     if(mode == 1) {
                        throw new IllegalStateException();
                     }

                     cacheDirPath = buffer.readStringChecked(788846769);
                     if(extra == 1) {
                        legacyDirPath = buffer.readStringChecked(788846769);
                     }
                  } else {
                     cacheDirPath = buffer.readUtf8String((byte) -70);
                     if(extra == 1) {
                        if(mode == 1) {
                           throw new IllegalStateException();
                        }

                        legacyDirPath = buffer.readUtf8String((byte)17);
                     }
                  }

                  store.closeFile((byte) -7);
               } catch (IOException ex) {
                  // Any IOException, including a rejected format, is printed, and the labelled
                  // break skips the rest of the locator. Paths read before the failure are kept,
                  // so a failed legacy read still leaves cacheDirPath set.
                  ex.printStackTrace();
                  if(store != null) {
                     try {
                        store.closeFile((byte) -7);
                     } catch (Exception closeEx) {
                        closeEx.printStackTrace();
                     }
                  }
                  break readLocator;
               }
            }

            // A stored path is dropped if its directory is gone or the test.dat write check fails,
            // which sends control on to the search or the default.
            if(null != cacheDirPath) {
               if(mode == 1) {
                  throw new IllegalStateException();
               }

               if(!(new File(cacheDirPath)).exists()) {
                  if(mode == 1) {
                     throw new IllegalStateException();
                  }

                  cacheDirPath = null;
               }
            }

            if(null != cacheDirPath) {
               if(mode == 1) {
                  throw new IllegalStateException();
               }

               if(!TileSettings.checkWritable(new File(cacheDirPath, "test.dat"), true, -897829959)) {
                  if(mode == 1) {
                     throw new IllegalStateException();
                  }

                  cacheDirPath = null;
               }
            }
         }

         int position;
         // Only index 0 searches the known locations. For each directory name, every location is
         // tried before the next name, and the first existing, writable folder wins. Each
         // candidate is the location string followed directly by the directory name, then a
         // separator, name and a separator.
         if(null == cacheDirPath && 0 == index) {
            search:
            for(position = 0; position < ConnectionConfig.cacheDirectoryNames.length; ++position) {
               if(mode == 1) {
                  throw new IllegalStateException();
               }

               for(int locationIndex = 0; locationIndex < ConnectionConfig.cacheLocations.length; ++locationIndex) {
                  if(mode == 1) {
                     throw new IllegalStateException();
                  }

                  File file = new File(ConnectionConfig.cacheLocations[locationIndex] + ConnectionConfig.cacheDirectoryNames[position] + File.separatorChar + name + File.separatorChar);
                  if(file.exists()) {
                     if(mode == 1) {
                        throw new IllegalStateException();
                     }

                     if(TileSettings.checkWritable(new File(file, "test.dat"), true, 502670380)) {
                        if(mode == 1) {
                           throw new IllegalStateException();
                        }

                        cacheDirPath = file.toString();
                        created = 1;
                        break search;
                     }
                  }
               }
            }
         }

         if(null == cacheDirPath) {
            if(mode == 1) {
               throw new IllegalStateException();
            }

            // Default, e.g. name "x", version "1" and index 0 give homeDirectory/acmecache/x/1/. A
            // nonzero index is appended to "acmecache".
            cacheDirPath = ResourceLoader2.homeDirectory + File.separatorChar + "acmecache" + suffix2 + File.separatorChar + name + File.separatorChar + version + File.separatorChar;
            created = 1;
         }

         // The legacy directory's entries are renamed into the chosen one. A failed rename stops
         // the move with the earlier files already moved, and a null listing from listFiles ends
         // in the same catch. The move counts as a change either way.
         if(legacyDirPath != null) {
            File legacyDir = new File(legacyDirPath);
            File cacheDir = new File(cacheDirPath);

            // move the files of the old cache location into the current one
            try {
               File[] files = legacyDir.listFiles();

               for(position = 0; position < files.length; ++position) {
                  if(mode == 1) {
                     throw new IllegalStateException();
                  }

                  File entry = files[position];
                  if(!entry.renameTo(new File(cacheDir, entry.getName()))) {
                     if(mode == 1) {
                        throw new IllegalStateException();
                     }

                     throw new IOException();
                  }
               }
            } catch (Exception ex) {
               ex.printStackTrace();
            }

            created = 1;
         }

         // Reusing the locator path as it is, with no legacy move, is the only case that skips
         // this call.
         if(created != 0) {
            if(mode == 1) {
               throw new IllegalStateException();
            }

            CacheUtil.sendFileRequest(new File(cacheDirPath), null, 1809746108);
         }

         return new File(cacheDirPath);
      } catch (RuntimeException ex) {
         throw ConfigDefinition.wrapException(ex, "bn.h(" + ')');
      }
   }
}
