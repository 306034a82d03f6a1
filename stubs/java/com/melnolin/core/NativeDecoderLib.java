package com.melnolin.core;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * Stand-in for the app's native decoder library (no .so ships with the project): the same static
 * calls, keyed by handle, decoding MP3 in Java through JLayer. Other formats fail as the native
 * library does, with 0 from start. Times are in milliseconds; decode returns bytes of 16-bit PCM.
 */
public class NativeDecoderLib {
	private static final Map<Integer, Stream> streams = new HashMap<Integer, Stream>();
	private static int nextHandle = 1;

	private static class Stream {
		String path;
		long fileLength;
		InputStream in;
		Bitstream bitstream;
		Decoder decoder;
		int channels;
		int sampleRate;
		int bitrate;
		float position;
		boolean ended;
		short[] pending;
		int pendingOffset;
		int pendingLength;

		void open() throws IOException {
			in = new FileInputStream(path);
			bitstream = new Bitstream(in);
			decoder = new Decoder();
			position = 0;
			ended = false;
			pendingLength = 0;
		}

		void close() {
			try {
				bitstream.close();
			} catch (Exception e) {
			}
		}

		/** The next frame's header, or null at the end of the data. */
		Header next() {
			try {
				Header header = bitstream.readFrame();
				if (header == null) {
					ended = true;
				}
				return header;
			} catch (Exception e) {
				ended = true;
				return null;
			}
		}
	}

	private static synchronized Stream get(int handle) {
		return streams.get(handle);
	}

	/** Opens path (closing old); the new handle, or 0 when it cannot be decoded. */
	public static synchronized int start(int old, String path) {
		stop(old);
		if (path == null || !path.toLowerCase().endsWith(".mp3")) {
			return 0;
		}
		Stream s = new Stream();
		s.path = path;
		try {
			s.fileLength = new java.io.File(path).length();
			s.open();
			Header first = s.next();
			if (first == null) {
				s.close();
				return 0;
			}
			s.channels = first.mode() == Header.SINGLE_CHANNEL ? 1 : 2;
			s.sampleRate = first.frequency();
			s.bitrate = first.bitrate();
			s.close();
			s.open();
		} catch (Exception e) {
			return 0;
		}
		int handle = nextHandle++;
		streams.put(handle, s);
		return handle;
	}

	public static int nchannel(int handle) {
		Stream s = get(handle);
		return s == null ? 0 : s.channels;
	}

	public static int samplerate(int handle) {
		Stream s = get(handle);
		return s == null ? 0 : s.sampleRate;
	}

	public static int bitrate(int handle) {
		Stream s = get(handle);
		return s == null ? 0 : s.bitrate;
	}

	/** From the file's length at the first frame's bitrate. */
	public static int duration(int handle) {
		Stream s = get(handle);
		return s == null || s.bitrate == 0 ? 0 : (int) (s.fileLength * 8000L / s.bitrate);
	}

	public static int position(int handle) {
		Stream s = get(handle);
		return s == null ? 0 : (int) s.position;
	}

	/** Fills buffer with up to length samples (interleaved); the bytes written. */
	public static int decode(int handle, short[] buffer, int length) {
		Stream s = get(handle);
		if (s == null) {
			return 0;
		}
		synchronized (s) {
			int filled = 0;
			while (filled < length) {
				if (s.pendingLength == 0) {
					Header header = s.next();
					if (header == null) {
						break;
					}
					try {
						SampleBuffer out = (SampleBuffer) s.decoder.decodeFrame(header, s.bitstream);
						s.pending = out.getBuffer();
						s.pendingOffset = 0;
						s.pendingLength = out.getBufferLength();
					} catch (Exception e) {
						s.pendingLength = 0;
					}
					s.bitstream.closeFrame();
					s.position += header.ms_per_frame();
				}
				int count = Math.min(length - filled, s.pendingLength);
				System.arraycopy(s.pending, s.pendingOffset, buffer, filled, count);
				s.pendingOffset += count;
				s.pendingLength -= count;
				filled += count;
			}
			return filled * 2;
		}
	}

	/** 1 once the data is used up. */
	public static int end(int handle) {
		Stream s = get(handle);
		return s == null || s.ended ? 1 : 0;
	}

	/** Goes to ms from the start; the position reached. */
	public static int seek(int handle, int ms) {
		Stream s = get(handle);
		if (s == null) {
			return 0;
		}
		synchronized (s) {
			try {
				s.close();
				s.open();
			} catch (IOException e) {
				return 0;
			}
			while (s.position < ms) {
				Header header = s.next();
				if (header == null) {
					break;
				}
				s.bitstream.closeFrame();
				s.position += header.ms_per_frame();
			}
			return (int) s.position;
		}
	}

	public static synchronized void stop(int handle) {
		Stream s = streams.remove(handle);
		if (s != null) {
			s.close();
		}
	}
}
