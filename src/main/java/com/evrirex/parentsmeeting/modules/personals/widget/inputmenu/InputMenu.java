/*
 * Holds a fixed set of input-menu settings: voice length bounds, voice recognition and upload
 * flags, an input length limit, whether input is cleared on send, and keyboard-height and
 * animation flags for each of the voice, emoji and picture panels. Callers fill an
 * InputMenuBuilder through chained setters and pass it to the static builder method, which runs
 * the private constructor to copy every value across. After that the object exposes only getters,
 * so a built menu's settings stay as they were at construction.
 */
package com.evrirex.parentsmeeting.modules.personals.widget.inputmenu;

@SuppressWarnings("unused")
public class InputMenu {

    /**
     * These initial values never reach callers, because the constructor assigns all twelve fields
     * from the builder; the builder's own field values are the effective defaults.
     */
    private int voiceLenghtMin = 1;
    private int voiceLenghtMax = 60;
    private boolean voiceRecoginzer = false;
    private boolean voiceOssUpload = false;
    private int maxInputLength = 140;
    private boolean sendClearInputNow = true;
    private boolean voiceUseKeyboardHeight = false;
    private boolean emojiUseKeyboardHeight = false;
    private boolean picUseKeyboardHeight = false;
    private boolean voiceUseAnim = false;
    private boolean emojiUseAnim = false;
    private boolean picUseAnim = false;

    /**
     * This is the only way to get an instance, since the constructor is private, and a null
     * builder throws NullPointerException on the first field read. Example: builder(new
     * InputMenuBuilder().voiceLenghtMax(30)) gives a max of 30, while min stays 1 and
     * maxInputLength stays 140.
     */
    public static InputMenu builder(InputMenuBuilder builder) {
        return new InputMenu(builder);
    }

    /**
     * Each value is copied straight across, and the builder's picUseKeyBoardHeight (capital B)
     * feeds picUseKeyboardHeight here.
     */
    private InputMenu(InputMenuBuilder builder) {
        voiceLenghtMin = builder.voiceLenghtMin;
        voiceLenghtMax = builder.voiceLenghtMax;
        voiceRecoginzer = builder.voiceRecoginzer;
        voiceOssUpload = builder.voiceOssUpload;
        maxInputLength = builder.maxInputLength;
        sendClearInputNow = builder.sendClearInputNow;
        voiceUseKeyboardHeight = builder.voiceUseKeyboardHeight;
        emojiUseKeyboardHeight = builder.emojiUseKeyboardHeight;
        picUseKeyboardHeight = builder.picUseKeyBoardHeight;
        picUseAnim = builder.picUseAnim;
        voiceUseAnim = builder.voiceUseAnim;
        emojiUseAnim = builder.emojiUseAnim;
    }

    public int getVoiceLenghtMin() {
        return voiceLenghtMin;
    }


    public int getVoiceLenghtMax() {
        return voiceLenghtMax;
    }


    public boolean isVoiceRecoginzer() {
        return voiceRecoginzer;
    }


    public boolean isVoiceOssUpload() {
        return voiceOssUpload;
    }


    /**
     * From here on the accessors use the bare setting name, with no get or is prefix, matching the
     * builder's setter names.
     */
    public int maxInputLength() {
        return maxInputLength;
    }

    public boolean sendClearInputNow() {
        return sendClearInputNow;
    }

    public boolean voiceUseKeyboardHeight() {
        return voiceUseKeyboardHeight;
    }

    public boolean picUseKeyboardHeight() {
        return picUseKeyboardHeight;
    }

    public boolean emojiUseKeyboardHeight() {
        return emojiUseKeyboardHeight;
    }

    public boolean voiceUseAnim() {
        return voiceUseAnim;
    }

    public boolean picUseAnim() {
        return picUseAnim;
    }

    public boolean emojiUseAnim() {
        return emojiUseAnim;
    }


    /**
     * This is a mutable accumulator whose setters each return this, so calls can be chained.
     * Because InputMenu copies these primitive values, changing or reusing the builder later does
     * not affect a menu already built.
     */
    public static class InputMenuBuilder {

        /**
         * Any setting the caller never sets keeps this initial value in the built menu; for
         * example, sendClearInputNow stays true.
         */
        private int voiceLenghtMin = 1;
        private int voiceLenghtMax = 60;
        private boolean voiceRecoginzer = false;
        private boolean voiceOssUpload = false;
        private int maxInputLength = 140;
        private boolean sendClearInputNow = true;
        private boolean voiceUseKeyboardHeight = false;
        private boolean emojiUseKeyboardHeight = false;
        private boolean picUseKeyBoardHeight = false;
        private boolean voiceUseAnim = false;
        private boolean emojiUseAnim = false;
        private boolean picUseAnim = false;

        public InputMenuBuilder voiceLenghtMin(int voiceLenghtMin) {
            this.voiceLenghtMin = voiceLenghtMin;
            return this;
        }


        public InputMenuBuilder voiceLenghtMax(int voiceLenghtMax) {
            this.voiceLenghtMax = voiceLenghtMax;
            return this;
        }


        public InputMenuBuilder voiceRecoginzer(boolean voiceRecoginzer) {
            this.voiceRecoginzer = voiceRecoginzer;
            return this;
        }


        public InputMenuBuilder voiceOssUpload(boolean voiceOssUpload) {
            this.voiceOssUpload = voiceOssUpload;
            return this;
        }


        public InputMenuBuilder maxInputLength(int maxInputLength) {
            this.maxInputLength = maxInputLength;
            return this;
        }


        public InputMenuBuilder sendClearInputNow(boolean sendClearInputNow) {
            this.sendClearInputNow = sendClearInputNow;
            return this;
        }


        public InputMenuBuilder voiceUseKeyboardHeight(boolean voiceUseKeyboardHeight) {
            this.voiceUseKeyboardHeight = voiceUseKeyboardHeight;
            return this;
        }


        public InputMenuBuilder emojiUseKeyboardHeight(boolean emojiUseKeyboardHeight) {
            this.emojiUseKeyboardHeight = emojiUseKeyboardHeight;
            return this;
        }


        /**
         * The parameter and field spell KeyBoard with a capital B, unlike this method name and the
         * InputMenu field the value ends up in.
         */
        public InputMenuBuilder picUseKeyboardHeight(boolean picUseKeyBoardHeight) {
            this.picUseKeyBoardHeight = picUseKeyBoardHeight;
            return this;
        }


        public InputMenuBuilder voiceUseAnim(boolean voiceUseAnim) {
            this.voiceUseAnim = voiceUseAnim;
            return this;
        }


        public InputMenuBuilder emojiUseAnim(boolean emojiUseAnim) {
            this.emojiUseAnim = emojiUseAnim;
            return this;
        }


        public InputMenuBuilder picUseAnim(boolean picUseAnim) {
            this.picUseAnim = picUseAnim;
            return this;
        }
    }

}
