/*
 * Stand-in for Unity's native engine library libunity.so (the Unity engine is not part of this
 * build). It exports nothing: it only lets unity3dUtil's System.loadLibrary("unity") succeed, so a
 * message to the game goes on to the UnityPlayer stand-in. The build compiles it for the machine.
 */
