package provider;

import com.talvino.tm_mid_transform_lib.viewmodel.conversation.AllConversationVm;

/** The one conversation-list model the transform layer fills and every screen reads. */
public class ConversationVmProvider {
    private static final ConversationVmProvider INSTANCE = new ConversationVmProvider();

    private final AllConversationVm allConversationVm = new AllConversationVm();

    public static ConversationVmProvider getInstance() {
        return INSTANCE;
    }

    public AllConversationVm getAllConversationVm() {
        return allConversationVm;
    }
}
