/* Stand-in for the camera SDK's native libraries (alu, nplayer, play): scripts/standins.sh builds
 * this empty file into target/native/lib<name>.so with the machine's gcc, so that
 * System.loadLibrary finds each of them. The Java side declares no native method. */
