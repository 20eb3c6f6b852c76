/*
 * Plain stand-in for the absent libc++_shared.so (the C++ runtime that libdscloud.so needs, which
 * NativeMessenger loads first). The dscloud stand-in is plain C, so this library is empty.
 * Built by src/build/native.sh.
 */
