/*
 * Runs off the main thread. It decodes the recording's sound and the chosen tune to 16-bit
 * samples, then mixes them at the recording's rate and channel layout. It re-encodes the mix as
 * AAC and muxes it with an unchanged copy of the recording's video into a new MP4 in the same
 * folder. On success it updates the shared values, then opens the share screen, after the
 * interstitial ad closes if one is loaded. Any failure removes the half-written file and shows a
 * toast instead.
 */
package calvofen.bkm.telepromptercamera.Adapter.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

import calvofen.bkm.telepromptercamera.Adapter.CALVOFEN_Share_Delete;
import calvofen.bkm.telepromptercamera.Adapter.CALVOFEN_VideoPreviewActivity;
import calvofen.bkm.telepromptercamera.Adapter.ConstantValues.CALVOFEN_Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Saves the previewed take with the chosen tune mixed into its sound. The recording's own sound
 * keeps audio_progress percent and the tune gets the rest, as the preview's seek bar shows them.
 * The video track is copied as it is. Then, as the save without a tune does, the share screen
 * opens with the new file and the preview closes.
 */
public class CALVOFEN_CreateVideoAudio extends AsyncTask<Void, Void, String> {
    /**
     * Each codec dequeue waits at most 10 ms. A miss just goes round the loop again.
     */
    private static final long TIMEOUT_US = 10000;
    private static final String AUDIO_MIME = MediaFormat.MIMETYPE_AUDIO_AAC;

    Context mContext;

    public CALVOFEN_CreateVideoAudio(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected String doInBackground(Void... voids) {
        File video = new File(CALVOFEN_Constants.saved_video_path);
        // The new file sits next to the recording and is named "TelePrompter_" plus the current
        // milliseconds. The recording itself is left in place.
        File output = new File(video.getParentFile(), "TelePrompter_" + System.currentTimeMillis() + ".mp4");
        try {
            Pcm voice = decodeAudio(CALVOFEN_Constants.saved_video_path);
            Pcm tune = decodeAudio(CALVOFEN_Constants.player_path);
            // The voice's rate and channel count are passed on because mix builds its output in
            // the voice's layout.
            short[] mixed = mix(voice, tune, CALVOFEN_Constants.audio_progress);
            writeVideo(output, mixed, voice.sampleRate, voice.channels);
            return output.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            output.delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        if (path == null) {
            Toast.makeText(mContext, "Video Not Saved", Toast.LENGTH_SHORT).show();
            return;
        }
        // The share screen then opens the mixed file. from_activity 2 marks the save path. The
        // tune choice is cleared and the ratio reset to 50.
        CALVOFEN_Constants.saved_video_path = path;
        CALVOFEN_Constants.from_activity = 2;
        CALVOFEN_Constants.player_path = "";
        CALVOFEN_Constants.audio_ratio = 50;

        // The context must be the preview activity, because its interstitialAd is used and the
        // activity is finished afterwards.
        final CALVOFEN_VideoPreviewActivity activity = (CALVOFEN_VideoPreviewActivity) mContext;
        // With a loaded ad, the share screen opens only from onAdClosed. Without one, it opens at
        // once.
        if (activity.interstitialAd.isLoaded()) {
            activity.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    openShareScreen(activity);
                }
            });
            activity.interstitialAd.show();
        } else {
            openShareScreen(activity);
        }
    }

    private static void openShareScreen(CALVOFEN_VideoPreviewActivity activity) {
        activity.startActivity(new Intent(activity, CALVOFEN_Share_Delete.class));
        // Finishing the preview means back from the share screen does not return to it.
        activity.finish();
    }

    /** 16-bit samples, channels interleaved. */
    static class Pcm {
        /**
         * The defaults stay in place when a file has no audio track. Mixing then treats the tune
         * as silent or, for the voice, gives an empty result.
         */
        short[] samples = new short[0];
        int sampleRate = 44100;
        int channels = 1;
    }

    /** Decodes the first audio track of a file; a file with none gives silence. */
    static Pcm decodeAudio(String path) throws IOException {
        Pcm pcm = new Pcm();
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(path);
        int track = findTrack(extractor, "audio/");
        if (track < 0) {
            extractor.release();
            return pcm;
        }
        MediaFormat format = extractor.getTrackFormat(track);
        // Taken from the container first. The decoder's own output format can replace these once
        // it is reported.
        pcm.sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        pcm.channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        extractor.selectTrack(track);

        MediaCodec decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        decoder.configure(format, null, null, 0);
        decoder.start();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        while (true) {
            if (!inputDone) {
                // Feeds compressed samples until the extractor runs out. After end of stream is
                // queued, the loop only drains output.
                int in = decoder.dequeueInputBuffer(TIMEOUT_US);
                if (in >= 0) {
                    int size = extractor.readSampleData(decoder.getInputBuffer(in), 0);
                    if (size < 0) {
                        // A negative size means the extractor has no more samples. An empty buffer
                        // with the end flag tells the decoder to flush.
                        decoder.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        decoder.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            int out = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
            // The decoded rate and channel count can differ from the container's, and only these
            // describe the PCM actually produced.
            if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat decoded = decoder.getOutputFormat();
                pcm.sampleRate = decoded.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                pcm.channels = decoded.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            } else if (out >= 0) {
                // The bytes are copied from info.offset before the buffer is released, because a
                // released buffer goes back to the codec.
                byte[] chunk = new byte[info.size];
                ByteBuffer buffer = decoder.getOutputBuffer(out);
                buffer.position(info.offset);
                buffer.get(chunk);
                bytes.write(chunk, 0, chunk.length);
                decoder.releaseOutputBuffer(out, false);
                // The loop ends only after the end-flagged buffer's bytes are kept, since it may
                // still carry data.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
        decoder.stop();
        decoder.release();
        extractor.release();

        // Reads the collected bytes as little-endian 16-bit samples, for example 4410 bytes give
        // 2205 samples. An odd trailing byte is dropped.
        ByteBuffer.wrap(bytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
                .get(pcm.samples = new short[bytes.size() / 2]);
        return pcm;
    }

    /**
     * Mixes the tune into the voice, frame by frame at the voice's rate and channels, with
     * voiceShare percent of the voice and the rest of the tune. The result is as long as the
     * voice; where the tune has ended only the voice is left.
     */
    static short[] mix(Pcm voice, Pcm tune, int voiceShare) {
        // The output has exactly the voice's sample count, so the video's sound length is
        // unchanged.
        short[] mixed = new short[voice.samples.length];
        // For example, 88200 stereo samples make 44100 tune frames.
        int tuneFrames = tune.samples.length / tune.channels;
        for (int i = 0; i < mixed.length; i++) {
            // Maps the voice frame to the tune frame at the same moment. For example, voice frame
            // 48000 at 48000 Hz with a 44100 Hz tune gives 48000*44100/48000 = 44100. The long
            // keeps the product from overflowing an int after about 48700 frames.
            long frame = (long) (i / voice.channels) * tune.sampleRate / voice.sampleRate;
            // A mono tune feeds every voice channel. A stereo tune into a mono voice uses only its
            // first channel.
            int channel = Math.min(i % voice.channels, tune.channels - 1);
            // After the tune ends, its part is 0, so only the voice's share is left.
            int tuneSample = frame < tuneFrames ? tune.samples[(int) frame * tune.channels + channel] : 0;
            // A weighted average in percent. For example, voice 1000, tune 3000 and share 70 give
            // (70000+90000)/100 = 1600. A share of 100 keeps only the voice.
            int sample = (voice.samples[i] * voiceShare + tuneSample * (100 - voiceShare)) / 100;
            // Clamps to the 16-bit range before narrowing, so an out-of-range sum saturates rather
            // than wrapping.
            mixed[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
        }
        return mixed;
    }

    /** Writes the original video track and the mixed sound, encoded as AAC, to output. */
    private static void writeVideo(File output, short[] mixed, int sampleRate, int channels) throws IOException {
        List<ByteBuffer> samples = new ArrayList<>();
        List<MediaCodec.BufferInfo> infos = new ArrayList<>();
        // The whole mix is encoded into memory first. Its final format must be known before
        // addTrack, and every muxer track has to be added before start.
        MediaFormat audioFormat = encodeAudio(mixed, sampleRate, channels, samples, infos);

        MediaExtractor extractor = new MediaExtractor();
        // Reopens the original recording just to read its video samples.
        extractor.setDataSource(CALVOFEN_Constants.saved_video_path);
        int videoTrack = findTrack(extractor, "video/");
        MediaMuxer muxer = new MediaMuxer(output.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int muxVideo = -1;
        // Without a video track, only the mixed audio is written.
        if (videoTrack >= 0) {
            muxVideo = muxer.addTrack(extractor.getTrackFormat(videoTrack));
            extractor.selectTrack(videoTrack);
        }
        int muxAudio = muxer.addTrack(audioFormat);
        muxer.start();

        if (videoTrack >= 0) {
            // Every video sample must fit in this 1 MiB buffer when it is read.
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                buffer.clear();
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                // Position and limit make the muxer read exactly this sample's bytes.
                buffer.position(0).limit(size);
                // Keeps each sample's original timestamp and flags, so key frames stay marked.
                info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
                muxer.writeSampleData(muxVideo, buffer, info);
                extractor.advance();
            }
        }
        // The encoded audio frames are written after the whole video track, each with the timing
        // copied from the encoder.
        for (int i = 0; i < samples.size(); i++) {
            muxer.writeSampleData(muxAudio, samples.get(i), infos.get(i));
        }
        // stop finishes writing the MP4. A file left unstopped is not usable.
        muxer.stop();
        muxer.release();
        extractor.release();
    }

    /** Encodes the samples to AAC; fills samples/infos with the encoded frames and returns their format. */
    private static MediaFormat encodeAudio(short[] pcm, int sampleRate, int channels,
                                           List<ByteBuffer> samples, List<MediaCodec.BufferInfo> infos) throws IOException {
        // AAC-LC at 128 kbit/s with the voice's rate and channel count, matching the mixed
        // samples.
        MediaFormat format = MediaFormat.createAudioFormat(AUDIO_MIME, sampleRate, channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
        MediaCodec encoder = MediaCodec.createEncoderByType(AUDIO_MIME);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();

        // Two bytes per sample in little-endian order, the same layout the decoder produced.
        ByteBuffer data = ByteBuffer.allocate(pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        data.asShortBuffer().put(pcm);
        MediaFormat outputFormat = format;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        while (true) {
            if (!inputDone) {
                int in = encoder.dequeueInputBuffer(TIMEOUT_US);
                if (in >= 0) {
                    ByteBuffer input = encoder.getInputBuffer(in);
                    // Time from the bytes consumed so far. Bytes/2/channels is frames, times a
                    // million over the rate. For example, 88200 bytes of 44100 Hz stereo give
                    // 22050 frames, which is 500000 µs.
                    long presentationUs = (long) data.position() / 2 / channels * 1000000L / sampleRate;
                    // Each input buffer takes as much as fits or whatever is left.
                    int size = Math.min(input.remaining(), data.remaining());
                    input.put(data.array(), data.position(), size);
                    data.position(data.position() + size);
                    // The last chunk carries the end flag itself. With no samples at all, an empty
                    // buffer with the end flag is queued.
                    inputDone = !data.hasRemaining();
                    encoder.queueInputBuffer(in, 0, size, presentationUs,
                            inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                }
            }
            int out = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
            if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The encoder's output format carries the codec setup data the muxer needs, so it
                // replaces the requested format.
                outputFormat = encoder.getOutputFormat();
            } else if (out >= 0) {
                // Setup buffers are skipped because their data reaches the muxer through the
                // format. Empty buffers are skipped too.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                    ByteBuffer encoded = encoder.getOutputBuffer(out);
                    // Copied because the encoder reuses its output buffer once it is released.
                    ByteBuffer copy = ByteBuffer.allocate(info.size);
                    encoded.position(info.offset).limit(info.offset + info.size);
                    copy.put(encoded).flip();
                    MediaCodec.BufferInfo copyInfo = new MediaCodec.BufferInfo();
                    // Offset 0 because the copy starts at its beginning.
                    copyInfo.set(0, info.size, info.presentationTimeUs, info.flags);
                    samples.add(copy);
                    infos.add(copyInfo);
                }
                encoder.releaseOutputBuffer(out, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
        encoder.stop();
        encoder.release();
        return outputFormat;
    }

    /**
     * Returns the index of the first track whose MIME starts with the prefix, or -1 when there is
     * none.
     */
    private static int findTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }
}
